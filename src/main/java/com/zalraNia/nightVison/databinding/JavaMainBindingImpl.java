/*
 * Builds the binding for the main screen's view tree and hands every identified view to
 * JavaMainBinding as a typed reference. A static table maps each view id to a slot in a
 * 169-element array. The public constructor passes that table to mapBindings, which walks the tree
 * from the root and fills the array. The private constructor then casts each slot to its view type
 * and passes them, in a fixed order, to the superclass. A single dirty-flag word tracks pending
 * binding work: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero.
 */
package com.zalraNia.nightVison.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalraNia.nightVison.R;

/**
 * Concrete binding created from an already inflated root view. It declares no variables and no
 * observed fields, so its only own state is the dirty-flag word; every view reference is passed up
 * to JavaMainBinding through the constructor.
 */
public class JavaMainBindingImpl extends JavaMainBinding  {

    /**
     * Describes nested include layouts for mapBindings; the static block leaves it null because
     * this layout binds none.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lookup from view resource id to slot index in the bindings array, shared by every instance
     * and filled once when the class loads.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null tells mapBindings there are no included sub-layouts whose bindings must be created
        // and stored in slots.
        sIncludes = null;
        // Keys are R.id values and values are slot numbers from 1 to 168, each used once. Slot 0
        // is never put here because it is reserved for the root view.
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: the view with id iv_left is stored in bindings[1], which the private
        // constructor casts to ImageView. Changing a number here moves that view to a different
        // slot, and the cast below would then receive the wrong view.
        sViewsWithIds.put(R.id.iv_left, 1);
        sViewsWithIds.put(R.id.left_Menu_more, 2);
        sViewsWithIds.put(R.id.iv_menu_more, 3);
        sViewsWithIds.put(R.id.animation_menu, 4);
        sViewsWithIds.put(R.id.iv_background_correct, 5);
        sViewsWithIds.put(R.id.iv_sharpness, 6);
        sViewsWithIds.put(R.id.iv_ultra, 7);
        sViewsWithIds.put(R.id.iv_jiguang_correct, 8);
        sViewsWithIds.put(R.id.iv_mangyuan_correct, 9);
        sViewsWithIds.put(R.id.iv_about, 10);
        sViewsWithIds.put(R.id.showQY, 11);
        sViewsWithIds.put(R.id.camera_view123, 12);
        sViewsWithIds.put(R.id.iv_fh, 13);
        sViewsWithIds.put(R.id.jgmodel, 14);
        sViewsWithIds.put(R.id.menu_palette_layout_type, 15);
        sViewsWithIds.put(R.id.rl_mod5, 16);
        sViewsWithIds.put(R.id.mod5, 17);
        sViewsWithIds.put(R.id.rl_mod1, 18);
        sViewsWithIds.put(R.id.mod1, 19);
        sViewsWithIds.put(R.id.rl_mod2, 20);
        sViewsWithIds.put(R.id.mod2, 21);
        sViewsWithIds.put(R.id.rl_mod3, 22);
        sViewsWithIds.put(R.id.mod3, 23);
        sViewsWithIds.put(R.id.rl_mod4, 24);
        sViewsWithIds.put(R.id.mod4, 25);
        sViewsWithIds.put(R.id.cjms_layout_type, 26);
        sViewsWithIds.put(R.id.cjmod1, 27);
        sViewsWithIds.put(R.id.cjmod2, 28);
        sViewsWithIds.put(R.id.cjmod3, 29);
        sViewsWithIds.put(R.id.fhys_layout_type, 30);
        sViewsWithIds.put(R.id.fhys2, 31);
        sViewsWithIds.put(R.id.fhys3, 32);
        sViewsWithIds.put(R.id.fhys1, 33);
        sViewsWithIds.put(R.id.HD_layout_type, 34);
        sViewsWithIds.put(R.id.hd1, 35);
        sViewsWithIds.put(R.id.hd2, 36);
        sViewsWithIds.put(R.id.hd3, 37);
        sViewsWithIds.put(R.id.left_Menu, 38);
        sViewsWithIds.put(R.id.dwfenhua, 39);
        sViewsWithIds.put(R.id.shut_button, 40);
        sViewsWithIds.put(R.id.animation_shutter, 41);
        sViewsWithIds.put(R.id.getcapture_button, 42);
        sViewsWithIds.put(R.id.iv_video_record, 43);
        sViewsWithIds.put(R.id.iv_album, 44);
        sViewsWithIds.put(R.id.textureView, 45);
        sViewsWithIds.put(R.id.tvdrag, 46);
        sViewsWithIds.put(R.id.cross, 47);
        sViewsWithIds.put(R.id.blindSourceBack, 48);
        sViewsWithIds.put(R.id.sharpnessLayout, 49);
        sViewsWithIds.put(R.id.sharpnessBack, 50);
        sViewsWithIds.put(R.id.sharpnessValue, 51);
        sViewsWithIds.put(R.id.closeJG, 52);
        sViewsWithIds.put(R.id.tv_timer_bc, 53);
        sViewsWithIds.put(R.id.tv_timer, 54);
        sViewsWithIds.put(R.id.eo, 55);
        sViewsWithIds.put(R.id.sharpness, 56);
        sViewsWithIds.put(R.id.laser, 57);
        sViewsWithIds.put(R.id.fenHua, 58);
        sViewsWithIds.put(R.id.iv_pip_area, 59);
        sViewsWithIds.put(R.id.ll_backcorrect, 60);
        sViewsWithIds.put(R.id.text_runtime, 61);
        sViewsWithIds.put(R.id.guanniao_mode_button_main, 62);
        sViewsWithIds.put(R.id.ll_about, 63);
        sViewsWithIds.put(R.id.deviceName, 64);
        sViewsWithIds.put(R.id.pnCode, 65);
        sViewsWithIds.put(R.id.snCode, 66);
        sViewsWithIds.put(R.id.movementName, 67);
        sViewsWithIds.put(R.id.movementCode, 68);
        sViewsWithIds.put(R.id.rl_album_list, 69);
        sViewsWithIds.put(R.id.iv_album_photo, 70);
        sViewsWithIds.put(R.id.rl_video_view, 71);
        sViewsWithIds.put(R.id.video_view, 72);
        sViewsWithIds.put(R.id.ll_video_control, 73);
        sViewsWithIds.put(R.id.iv_play, 74);
        sViewsWithIds.put(R.id.tv_current_time, 75);
        sViewsWithIds.put(R.id.sb_play_seek, 76);
        sViewsWithIds.put(R.id.tv_total_time, 77);
        sViewsWithIds.put(R.id.ll_title, 78);
        sViewsWithIds.put(R.id.ibback, 79);
        sViewsWithIds.put(R.id.show_fileName, 80);
        sViewsWithIds.put(R.id.tv_fileName, 81);
        sViewsWithIds.put(R.id.ll_page, 82);
        sViewsWithIds.put(R.id.iv_forwardPage, 83);
        sViewsWithIds.put(R.id.tv_pageNum, 84);
        sViewsWithIds.put(R.id.iv_nextPage, 85);
        sViewsWithIds.put(R.id.seting, 86);
        sViewsWithIds.put(R.id.rel_shutter, 87);
        sViewsWithIds.put(R.id.switch_shutter, 88);
        sViewsWithIds.put(R.id.switch_logo, 89);
        sViewsWithIds.put(R.id.switch_system_camera, 90);
        sViewsWithIds.put(R.id.switch_automatic_shutter, 91);
        sViewsWithIds.put(R.id.switch_time, 92);
        sViewsWithIds.put(R.id.ll_laser, 93);
        sViewsWithIds.put(R.id.rg_laser, 94);
        sViewsWithIds.put(R.id.rb_image, 95);
        sViewsWithIds.put(R.id.rb_button, 96);
        sViewsWithIds.put(R.id.ll_hdplus, 97);
        sViewsWithIds.put(R.id.rg_hdplus, 98);
        sViewsWithIds.put(R.id.rb_soft, 99);
        sViewsWithIds.put(R.id.rb_sharp, 100);
        sViewsWithIds.put(R.id.switch_pip, 101);
        sViewsWithIds.put(R.id.ratio, 102);
        sViewsWithIds.put(R.id.switch_picture_in_picture_ratio, 103);
        sViewsWithIds.put(R.id.ll_rotate180, 104);
        sViewsWithIds.put(R.id.rb_rotate_0, 105);
        sViewsWithIds.put(R.id.rb_rotate_90, 106);
        sViewsWithIds.put(R.id.rb_rotate_180, 107);
        sViewsWithIds.put(R.id.rb_rotate_270, 108);
        sViewsWithIds.put(R.id.switch_rotate180, 109);
        sViewsWithIds.put(R.id.switch_rotate90, 110);
        sViewsWithIds.put(R.id.switch_image_flipping, 111);
        sViewsWithIds.put(R.id.switch_High_Temperature, 112);
        sViewsWithIds.put(R.id.switch_Object_Recognition, 113);
        sViewsWithIds.put(R.id.switch_verb, 114);
        sViewsWithIds.put(R.id.languageSet, 115);
        sViewsWithIds.put(R.id.languageSetImg, 116);
        sViewsWithIds.put(R.id.detectUpdates, 117);
        sViewsWithIds.put(R.id.tv_detectupdates, 118);
        sViewsWithIds.put(R.id.detectUpdatesImg, 119);
        sViewsWithIds.put(R.id.styleSelection, 120);
        sViewsWithIds.put(R.id.styleSelectionT, 121);
        sViewsWithIds.put(R.id.styleSelectionImg, 122);
        // The ids About and about are distinct resources, so they get separate slots. Slot 123
        // reaches the constructor as a RelativeLayout and slot 124 as a TextView.
        sViewsWithIds.put(R.id.About, 123);
        sViewsWithIds.put(R.id.about, 124);
        sViewsWithIds.put(R.id.aboutImg, 125);
        sViewsWithIds.put(R.id.softwareVersion, 126);
        sViewsWithIds.put(R.id.softwareHardwareVersion, 127);
        sViewsWithIds.put(R.id.zRight, 128);
        sViewsWithIds.put(R.id.hdName, 129);
        sViewsWithIds.put(R.id.iv_pip, 130);
        sViewsWithIds.put(R.id.modName, 131);
        sViewsWithIds.put(R.id.color_button, 132);
        sViewsWithIds.put(R.id.iv_cold_warm, 133);
        sViewsWithIds.put(R.id.cjmodName, 134);
        sViewsWithIds.put(R.id.goCJMS, 135);
        sViewsWithIds.put(R.id.goSet, 136);
        sViewsWithIds.put(R.id.kzq, 137);
        sViewsWithIds.put(R.id.fdOrsx, 138);
        sViewsWithIds.put(R.id.fh_add, 139);
        sViewsWithIds.put(R.id.fh_reduce, 140);
        sViewsWithIds.put(R.id.fx, 141);
        sViewsWithIds.put(R.id.xwildControl, 142);
        sViewsWithIds.put(R.id.iv_hotpoint, 143);
        sViewsWithIds.put(R.id.show_fps, 144);
        sViewsWithIds.put(R.id.tv_1, 145);
        sViewsWithIds.put(R.id.tv_2, 146);
        sViewsWithIds.put(R.id.tv_3, 147);
        sViewsWithIds.put(R.id.tv_4, 148);
        sViewsWithIds.put(R.id.mOne, 149);
        sViewsWithIds.put(R.id.mTwo, 150);
        sViewsWithIds.put(R.id.mThree, 151);
        sViewsWithIds.put(R.id.scenes_1, 152);
        sViewsWithIds.put(R.id.scenes_2, 153);
        sViewsWithIds.put(R.id.scenes_3, 154);
        sViewsWithIds.put(R.id.scenes_4, 155);
        sViewsWithIds.put(R.id.pzTP, 156);
        sViewsWithIds.put(R.id.mXP09_One, 157);
        sViewsWithIds.put(R.id.mXP09_Two, 158);
        sViewsWithIds.put(R.id.mXP09_Three, 159);
        sViewsWithIds.put(R.id.rd_One, 160);
        sViewsWithIds.put(R.id.rd_Two, 161);
        sViewsWithIds.put(R.id.rd_Three, 162);
        sViewsWithIds.put(R.id.cw_1, 163);
        sViewsWithIds.put(R.id.cw_2, 164);
        sViewsWithIds.put(R.id.baire, 165);
        sViewsWithIds.put(R.id.heire, 166);
        sViewsWithIds.put(R.id.hongtou, 167);
        // The largest slot number is 168, which fixes the array size used in the public
        // constructor at 169. Any new entry must stay below that size or the size must grow with
        // it.
        sViewsWithIds.put(R.id.tiehong, 168);
    }

    /**
     * Entry point used when a root view already exists. The bindingComponent may be null, as the
     * annotation allows, and is passed through unchanged to both mapBindings and the superclass.
     */
    public JavaMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 169 is the array length: slots 0 through 168, covering the root plus the 168 ids in
        // the table. mapBindings must finish filling the array before the private constructor
        // reads it, which is why it runs as an argument inside the this(...) call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 169, sIncludes, sViewsWithIds));
    }
    /**
     * Unpacks the filled slot array into the superclass constructor. The argument order must match
     * JavaMainBinding's parameter order exactly, and each cast must match the view's real class.
     * For example, slot 12 must be a UVCCameraTextureView and slot 45 an AutoFitTextureView. A
     * mismatch fails with ClassCastException as soon as the binding is built.
     */
    private JavaMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed after root is the count of observable local fields. It matches
        // onFieldChange, which never reports a change. bindings[0] is the root view, cast to
        // RelativeLayout.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[123]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.TextView) bindings[124]
            , (android.widget.ImageView) bindings[125]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[41]
            , (android.widget.ImageView) bindings[165]
            , (android.widget.ImageView) bindings[48]
            , (com.zalraNia.nightVison.utils.UVCCameraTextureView) bindings[12]
            , (android.widget.ImageButton) bindings[27]
            , (android.widget.ImageButton) bindings[28]
            , (android.widget.ImageButton) bindings[29]
            , (android.widget.TextView) bindings[134]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[52]
            , (android.widget.ImageView) bindings[132]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[163]
            , (android.widget.ImageView) bindings[164]
            , (android.widget.RelativeLayout) bindings[117]
            , (android.widget.ImageView) bindings[119]
            , (android.widget.TextView) bindings[64]
            , (android.widget.ImageView) bindings[39]
            , (com.zalraNia.nightVison.tools.EnlargeObservation) bindings[55]
            , (com.zalraNia.nightVison.tools.FDOrSX) bindings[138]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.ImageView) bindings[139]
            , (android.widget.ImageView) bindings[140]
            , (android.widget.ImageButton) bindings[33]
            , (android.widget.ImageButton) bindings[31]
            , (android.widget.ImageButton) bindings[32]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.ImageView) bindings[141]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[135]
            , (android.widget.ImageView) bindings[136]
            , (com.zalraNia.nightVison.utils.WindowUI) bindings[62]
            , (android.widget.ImageButton) bindings[35]
            , (android.widget.ImageButton) bindings[36]
            , (android.widget.ImageButton) bindings[37]
            , (android.widget.TextView) bindings[129]
            , (android.widget.ImageView) bindings[166]
            , (android.widget.ImageView) bindings[167]
            , (android.widget.ImageButton) bindings[79]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[70]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[133]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[83]
            , (android.widget.ImageView) bindings[143]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[85]
            , (android.widget.ImageView) bindings[130]
            , (android.widget.ImageView) bindings[59]
            , (android.widget.ImageView) bindings[74]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[137]
            , (android.widget.RelativeLayout) bindings[115]
            , (android.widget.ImageView) bindings[116]
            , (com.zalraNia.nightVison.tools.LaserSeekbar) bindings[57]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[63]
            , (android.widget.LinearLayout) bindings[60]
            , (android.widget.LinearLayout) bindings[97]
            , (android.widget.LinearLayout) bindings[93]
            , (android.widget.LinearLayout) bindings[82]
            , (android.widget.LinearLayout) bindings[104]
            , (android.widget.LinearLayout) bindings[78]
            , (android.widget.LinearLayout) bindings[73]
            , (android.widget.TextView) bindings[149]
            , (android.widget.TextView) bindings[151]
            , (android.widget.TextView) bindings[150]
            , (android.widget.TextView) bindings[157]
            , (android.widget.TextView) bindings[159]
            , (android.widget.TextView) bindings[158]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageButton) bindings[25]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.TextView) bindings[131]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[65]
            , (android.widget.ImageView) bindings[156]
            , (android.widget.TextView) bindings[102]
            , (android.widget.RadioButton) bindings[96]
            , (android.widget.RadioButton) bindings[95]
            , (android.widget.RadioButton) bindings[105]
            , (android.widget.RadioButton) bindings[107]
            , (android.widget.RadioButton) bindings[108]
            , (android.widget.RadioButton) bindings[106]
            , (android.widget.RadioButton) bindings[100]
            , (android.widget.RadioButton) bindings[99]
            , (android.widget.TextView) bindings[160]
            , (android.widget.TextView) bindings[162]
            , (android.widget.TextView) bindings[161]
            , (android.widget.RelativeLayout) bindings[87]
            , (android.widget.RadioGroup) bindings[98]
            , (android.widget.RadioGroup) bindings[94]
            , (android.widget.RelativeLayout) bindings[69]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[71]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.SeekBar) bindings[76]
            , (android.widget.ImageView) bindings[152]
            , (android.widget.ImageView) bindings[153]
            , (android.widget.ImageView) bindings[154]
            , (android.widget.ImageView) bindings[155]
            , (android.widget.ScrollView) bindings[86]
            , (com.zalraNia.nightVison.tools.SharpnessSeekbar) bindings[56]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[80]
            , (android.widget.TextView) bindings[144]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[127]
            , (android.widget.TextView) bindings[126]
            , (android.widget.RelativeLayout) bindings[120]
            , (android.widget.ImageView) bindings[122]
            , (android.widget.TextView) bindings[121]
            , (android.widget.Switch) bindings[91]
            , (android.widget.Switch) bindings[112]
            , (android.widget.Switch) bindings[111]
            , (android.widget.Switch) bindings[89]
            , (android.widget.Switch) bindings[113]
            , (android.widget.Switch) bindings[103]
            , (android.widget.Switch) bindings[101]
            , (android.widget.Switch) bindings[109]
            , (android.widget.Switch) bindings[110]
            , (android.widget.Switch) bindings[88]
            , (android.widget.Switch) bindings[90]
            , (android.widget.Switch) bindings[92]
            , (android.widget.Switch) bindings[114]
            , (android.widget.TextView) bindings[61]
            , (com.zalraNia.nightVison.xwild.AutoFitTextureView) bindings[45]
            , (android.widget.ImageView) bindings[168]
            , (android.widget.ImageView) bindings[145]
            , (android.widget.ImageView) bindings[146]
            , (android.widget.ImageView) bindings[147]
            , (android.widget.ImageView) bindings[148]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[118]
            , (android.widget.ListView) bindings[81]
            , (android.widget.TextView) bindings[84]
            , (android.widget.TextView) bindings[54]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.TextView) bindings[77]
            , (android.widget.TextView) bindings[46]
            , (com.zalraNia.nightVison.video.CustomVideoView) bindings[72]
            , (com.zalraNia.nightVison.tools.RoundMenuView) bindings[142]
            , (android.widget.LinearLayout) bindings[128]
            );
        // mapBindings uses tags on the root to locate it. Clearing the root's tag after mapping
        // leaves the view without that marker.
        this.root.setTag(null);
        // Attaches this binding to the root view, so the binding can later be retrieved from that
        // view through the data binding library.
        setRootTag(root);
        // Called last so the first rebind is requested only after every view reference has been
        // stored by the superclass constructor.
        invalidateAll();
    }

    /**
     * Marks the whole binding as needing a refresh and schedules the work through the base class.
     * Because there are no variables, the resulting executeBindings pass only clears the flag.
     */
    @Override
    public void invalidateAll() {
        // The lock guards only the flag write. requestRebind runs outside it, so the scheduling
        // call never holds this object's monitor.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks ViewDataBinding to schedule a pending-bindings pass, which ends in executeBindings
        // below.
        requestRebind();
    }

    /**
     * Reports pending work by reading the dirty word under the same lock that invalidateAll and
     * executeBindings use to write it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending. Both the initial all-ones value and the 0x1 set
            // by invalidateAll return true until executeBindings resets the word to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so nothing is stored for any id. The method returns true
     * for every variableId and object, including null, and leaves the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stays true on every path because there is no branch that could set it to false.
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observable objects are registered with this binding, so no change notification can cause
     * a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that the change does not dirty this binding, so no
        // rebind is requested.
        return false;
    }

    /**
     * Runs during the scheduled rebind pass. With no variables or expressions to apply, its only
     * effect is to clear the dirty word so hasPendingBindings returns false afterward.
     */
    @Override
    protected void executeBindings() {
        // The flag is cleared under the same monitor that invalidateAll uses. This keeps the reset
        // and a concurrent invalidation from interleaving partway through a read or write of the
        // long value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
