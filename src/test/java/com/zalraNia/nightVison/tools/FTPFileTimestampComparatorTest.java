/*
 * Checks that FTPFileTimestampComparator puts remote files newest first. It builds FTPFile entries
 * that carry only a name and a timestamp, sorts them with Arrays.sort and checks the order of the
 * names.
 */
package com.zalraNia.nightVison.tools;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Calendar;

import org.apache.commons.net.ftp.FTPFile;
import org.junit.Test;

public class FTPFileTimestampComparatorTest {

    /**
     * Sets only the name and the timestamp. The millis are epoch offsets a second apart, so only
     * their order matters to the comparator.
     */
    private static FTPFile file(String name, long millis) {
        FTPFile f = new FTPFile();
        f.setName(name);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        f.setTimestamp(c);
        return f;
    }

    @Test
    public void sortsNewestFirst() {
        FTPFile[] files = {file("old.jpg", 1_000L), file("new.mp4", 3_000L), file("mid.jpg", 2_000L)};
        Arrays.sort(files, new FTPFileTimestampComparator());
        assertEquals("new.mp4", files[0].getName());
        assertEquals("mid.jpg", files[1].getName());
        assertEquals("old.jpg", files[2].getName());
    }
}
