package com.zalraNia.nightVison;

/**
 * Has no members; only its presence in the package matters.
 */
public class DataBindingTriggerClass {
    // this class is a placeholder to trigger DataBinder generation
}
