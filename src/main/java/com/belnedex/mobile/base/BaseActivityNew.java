package com.belnedex.mobile.base;

/**
 * Base of the newer screens. It is a BaseActivity, so everything that takes the host as a
 * BaseActivity (share sheet, attachment delegates) works on these screens too, and the like and
 * collect rows of the show delegates call zan on it.
 */
public abstract class BaseActivityNew extends BaseActivity {
}
