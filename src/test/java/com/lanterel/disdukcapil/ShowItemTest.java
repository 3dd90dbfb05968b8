/*
 * Unit tests of Funct.showItem on plain FormModel lists. Each item's subs name dependant ids
 * together with the parent isi values that show them. After one item's isi changes, showItem is
 * called with that item's index, and the tests read hide and isi on the dependants. A hidden
 * dependant gets hide "1" and an empty isi, and the effect runs on down the chain.
 */
package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;

import com.lanterel.disdukcapil.form.FormModel;
import com.lanterel.disdukcapil.form.FormModelSub;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.SpinnerModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Funct.showItem's rules for dependants, on the model alone.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowItemTest {
    private final Funct funct = new Funct(RuntimeEnvironment.getApplication());

    /**
     * Builds a FormModel that uses the id twice, with no SpinnerModel choices and with the given
     * subs and hide, then sets isi directly.
     */
    private static FormModel item(String id, String hide, String isi, FormModelSub... sub) {
        FormModel item = new FormModel(id, "3", id, "", "", new ArrayList<SpinnerModel>(), new ArrayList<>(Arrays.asList(sub)), hide);
        item.isi = isi;
        return item;
    }

    /**
     * sub("b", "1") makes b a dependant that is shown while its parent's isi is "1".
     */
    private static FormModelSub sub(String id_sub, String... pilihan_id) {
        return new FormModelSub(id_sub, new ArrayList<>(Arrays.asList(pilihan_id)));
    }

    @Test
    public void hidingAParentHidesAndClearsItsWholeChain() {
        List<FormModel> list = Arrays.asList(
                item("a", "", "1", sub("b", "1")),
                item("b", "", "1", sub("c", "1")),
                item("c", "", "isi c"));

        // Changing a from "1" to "2" leaves b unselected, so b is hidden and cleared. b's isi is
        // now empty, so c, which b shows on "1", is hidden and cleared in the same call.
        list.get(0).isi = "2";
        funct.showItem(list, 0, null);

        assertEquals("1", list.get(1).hide);
        assertEquals("", list.get(1).isi);
        assertEquals("1", list.get(2).hide);
        assertEquals("", list.get(2).isi);
    }

    @Test
    public void anItemStaysShownWhileAnotherParentSelectsIt() {
        List<FormModel> list = Arrays.asList(
                item("a", "", "2", sub("c", "1")),
                item("b", "", "1", sub("c", "1")),
                item("c", "", "isi c"));

        // a's "2" does not select c, but b's "1" still does, so c keeps hide "" and its isi.
        funct.showItem(list, 0, null);
        assertEquals("", list.get(2).hide);
        assertEquals("isi c", list.get(2).isi);

        // Once b stops selecting c as well, no parent holds it, and c is hidden and cleared.
        list.get(1).isi = "";
        funct.showItem(list, 1, null);
        assertEquals("1", list.get(2).hide);
        assertEquals("", list.get(2).isi);
    }
}
