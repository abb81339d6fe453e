package com.zalraNia.nightVison.encoder;

/**
 * Callback of the round D-pad (RoundMenuView): -1 the centre, 0 up, 1 right, 2 down, 3 left.
 */
public interface OnMenuClickListener {
    void OnMenuClick(int position);
}
