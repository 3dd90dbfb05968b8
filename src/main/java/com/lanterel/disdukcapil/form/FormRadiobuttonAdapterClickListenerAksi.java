/*
 * Passed into FormRadiobuttonAdapter by FormAdapter, whose implementation clears the other options
 * and stores the chosen id in isi.
 */
package com.lanterel.disdukcapil.form;

/**
 * The radio option at position was checked.
 */
public interface FormRadiobuttonAdapterClickListenerAksi {
    void onItemClick(int position);
}
