/*
 * FormAdapter's image rows implement this to drop the tapped image from isi.
 */
package com.lanterel.disdukcapil.form;

import android.view.View;

/**
 * A tap on one image of an image item, by its position in that item's list.
 */
public interface FormAdapterGambarClickListener {
    void onItemClick(View v, int position);
}
