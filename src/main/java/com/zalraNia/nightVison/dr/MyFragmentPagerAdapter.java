/*
 * Supplies a two-page pager: position 0 is an Album_Local and position 1 an Album_Remote. Both are
 * created once in the constructor and returned again on every getItem call.
 */
package com.zalraNia.nightVison.dr;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final int PAGER_COUNT = 2;
    private Album_Local localAlbum = null;
    private Album_Remote remoteAlbum = null;

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        localAlbum = new Album_Local();
        remoteAlbum = new Album_Remote();
    }


    @Override
    public int getCount() {
        return PAGER_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 fall through the switch and return null; getCount keeps the
        // pager within those two.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = localAlbum;
                break;
            case 1:
                fragment = remoteAlbum;
                break;
        }
        return fragment;
    }

}
