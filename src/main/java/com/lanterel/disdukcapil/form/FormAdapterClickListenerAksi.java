/*
 * FormAdapter calls simpan with no data; the answers are read from the model list.
 */
package com.lanterel.disdukcapil.form;

/**
 * The simpan row's callback: send the whole form.
 */
public interface FormAdapterClickListenerAksi {
    void simpan();
}
