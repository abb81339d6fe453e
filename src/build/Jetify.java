/*
 * Rewrites, in place, every .class file under the folder named by the first argument so that the
 * support-library type names in NAMES become their paired names. The folder is walked once into a
 * list. Each file that mentions "android/support/" is read by ASM's ClassReader and passed through
 * a ClassRemapper, which asks the anonymous Remapper for every internal name. The result is
 * written back over the same file, and other files are left untouched.
 */
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * What Gradle's Jetifier does for libraries still built on the Android support library (here
 * SmartRefreshLayout): rewrites the support class names in the classes under the folder given to
 * their AndroidX names, in place.
 */
public class Jetify {
    /**
     * Pairs of internal-name prefixes, old then new; map takes the first pair whose prefix
     * matches, so whole-class entries must stay above package-wide ones. Example:
     * android/support/v4/view/ViewPager$1 matches the first pair and becomes
     * androidx/viewpager/widget/ViewPager$1, not androidx/core/view/ViewPager$1.
     */
    private static final String[][] NAMES = {
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v4/app/", "androidx/fragment/app/"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/annotation/", "androidx/annotation/"}};

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] pair : NAMES) {
                    if (name.startsWith(pair[0])) {
                        return pair[1] + name.substring(pair[0].length());
                    }
                }
                return name;
            }
        };
        List<Path> classes;
        // The paths are collected into a list, so the walk's stream is closed before any file is
        // rewritten.
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            classes = files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : classes) {
            byte[] bytes = Files.readAllBytes(file);
            // ISO-8859-1 maps each byte to one char, so an ASCII name in the constant pool shows
            // up unchanged in this string; files without it are neither parsed nor written.
            if (new String(bytes, StandardCharsets.ISO_8859_1).contains("android/support/")) {
                // With flag 0 the writer recomputes neither frames nor max stack: the reader
                // passes them through and the remapper only renames the types inside them.
                ClassWriter out = new ClassWriter(0);
                new ClassReader(bytes).accept(new ClassRemapper(out, remapper), 0);
                Files.write(file, out.toByteArray());
            }
        }
    }
}
