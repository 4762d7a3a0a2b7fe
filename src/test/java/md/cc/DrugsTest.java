/*
 * Tests the drug screens, each test signing in and opening a home module by its number. The first
 * test lists the drug store, searches a name prefix and opens the single result's detail. The
 * second test issues a drug to a resident and finds it among that resident's drugs. It then
 * registers a new drug through the form's per-field editor screens and changes its quantity. The
 * counts asserted (six drugs, eight residents, then three and four of her drugs) come from the
 * server data, and later steps rely on what earlier steps wrote.
 */
package md.cc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import md.cc.activity.DispensaryDetailsActivity;
import md.cc.activity.DispensaryManagerActivity;
import md.cc.activity.DrugChangeActivity;
import md.cc.activity.DrugDetailsActivity;
import md.cc.activity.InputDrugNameActivity;
import md.cc.activity.MainActivity;
import md.cc.activity.OldManDrugManagerActivity;
import md.cc.activity.OldmanList2Activity;
import md.cc.activity.OutLibraryDispensaryActivity;
import md.cc.activity.PublicInputActivity;
import md.cc.activity.PublicSelectedActivity;
import md.cc.activity.SearchActivity;
import md.cc.activity.SearchDrugActivity;

import static md.cc.ResidentsTest.size;
import static md.cc.RoomsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The path from the drug store through search to a drug, and residents' drugs: drug out to a resident, register and edit a resident's drug. */
public class DrugsTest extends AppCase {

    @Test
    public void storeSearchOpensDrugDetail() {
        DispensaryManagerActivity store = openModule(signIn(), "fn001", DispensaryManagerActivity.class);
        RecyclerView rv = store.findViewById(R.id.lv);
        // The list loads asynchronously, so the test waits for all six rows before reading row 0's
        // stock text.
        await("drugs", () -> size(rv) == 6);
        assertTrue(texts(row(rv, 0)).contains("库存：300片"));
        click(store, R.id.tv_search);
        SearchActivity search = next(store, SearchActivity.class);
        // The search key is a name prefix. Pressing the header's right button starts the result
        // screen, which should hold exactly one match.
        type(search, R.id.et_key, "阿司");
        click(search, R.id.header_btn_right);
        SearchDrugActivity found = next(search, SearchDrugActivity.class);
        RecyclerView lv = found.findViewById(R.id.lv);
        await("results", () -> size(lv) == 1);
        assertTrue(shown(found).contains("阿司匹林肠溶片"));
        tapItem(lv, 0);
        DispensaryDetailsActivity detail = next(found, DispensaryDetailsActivity.class);
        // The detail screen shows its fields on separate lines in this fixed order, so the whole
        // block is matched at once.
        await("drug", () -> shown(detail).contains("名称：阿司匹林肠溶片\n单位：片\n库存：300\n生产日期：2026-06-01\n用法：每次1片，每日8点"));
    }

    /** Opens row p of a form list and returns the editor it starts. */
    static <T extends android.app.Activity> T edit(DrugChangeActivity form, RecyclerView rv, int p, Class<T> cls) {
        // Tapping a form row starts that field's editor from the form screen. The caller then
        // fills in the editor and confirms it, and the value shows up back in the form.
        tapItem(rv, p);
        return next(form, cls);
    }

    @Test
    public void drugOutRegisterAndEditResidentsDrugs() {
        MainActivity main = signIn();
        DispensaryManagerActivity store = openModule(main, "fn001", DispensaryManagerActivity.class);
        RecyclerView rv = store.findViewById(R.id.lv);
        await("drugs", () -> size(rv) == 6);
        // Row 2 is the drug whose name is checked on the detail screen and later in the resident's
        // list.
        tapItem(rv, 2);
        DispensaryDetailsActivity drug = next(store, DispensaryDetailsActivity.class);
        await("drug", () -> shown(drug).contains("硝苯地平缓释片"));
        click(drug, R.id.btn_out);
        OutLibraryDispensaryActivity out = next(drug, OutLibraryDispensaryActivity.class);
        click(out, R.id.tv_oldman);
        OldmanList2Activity picker = next(out, OldmanList2Activity.class);
        RecyclerView people = picker.findViewById(R.id.lv);
        await("residents", () -> size(people) == 8);
        assertTrue(texts(row(people, 1)).contains("刘桂兰"));
        tapItem(people, 1);
        // Picking a resident finishes the picker at once and writes the name into the out screen's
        // tv_oldman field.
        assertTrue(picker.isFinishing());
        assertEquals("刘桂兰", ((android.widget.TextView) out.findViewById(R.id.tv_oldman)).getText().toString());
        click(out, R.id.btn_submit);
        // The empty-count check gives its toast without waiting for the server, so the toast is
        // read straight away with no await.
        assertEquals("请输入出库数量", toast());
        type(out, R.id.et_count, "5");
        click(out, R.id.btn_submit);
        // The success toast and the finishing of the screen both follow the server's reply, so the
        // test waits for both together.
        await("out", () -> "出库成功".equals(toast()) && out.isFinishing());

        // The resident now has the drug given out, among her drugs.
        OldManDrugManagerActivity residents = openModule(main, "fn004", OldManDrugManagerActivity.class);
        RecyclerView rl = residents.findViewById(R.id.recyclerView);
        await("residents", () -> size(rl) == 8);
        // Row 1 here is the same resident who was picked on the out screen.
        assertTrue(texts(row(rl, 1)).contains("刘桂兰"));
        tapItem(rl, 1);
        DrugDetailsActivity drugs = next(residents, DrugDetailsActivity.class);
        RecyclerView dl = drugs.findViewById(R.id.recyclerView);
        await("her drugs", () -> size(dl) == 3);
        // She already had two drugs. The issued drug is added as the third row, and its remaining
        // 5 equals the count given out.
        assertTrue(texts(row(dl, 2)), texts(row(dl, 2)).contains("硝苯地平缓释片") && texts(row(dl, 2)).contains("剩余：5片"));

        // Register (mode 2): name, unit, quantity and rule through their editors, then save.
        click(drugs, R.id.header_btn_right);
        // The register screen is built through a controller from the started intent instead of
        // with next. That lets the test pause, stop and destroy it once it finishes.
        ActivityController<DrugChangeActivity> regScreen = Robolectric.buildActivity(DrugChangeActivity.class, shadowOf(drugs).getNextStartedActivity()).setup();
        DrugChangeActivity reg = regScreen.get();
        RecyclerView f = reg.findViewById(R.id.lv);
        // The form has six field rows. Row 6, just past them, holds the save button pressed below.
        await("form", () -> size(f) == 6);
        InputDrugNameActivity name = edit(reg, f, 0, InputDrugNameActivity.class);
        type(name, R.id.et_name, "维生素C片");
        click(name, R.id.header_btn_right);
        // Field 0 is the name, 1 the unit, 4 the quantity and 5 the rule; rows 2 and 3 are left as
        // they are. The unit and rule pickers return as soon as an item is tapped, with no confirm
        // button.
        PublicSelectedActivity unit = edit(reg, f, 1, PublicSelectedActivity.class);
        tapItem(unit.findViewById(R.id.lv), 0);
        PublicInputActivity stock = edit(reg, f, 4, PublicInputActivity.class);
        type(stock, R.id.et_value, "30");
        click(stock, R.id.header_btn_right);
        PublicSelectedActivity rule = edit(reg, f, 5, PublicSelectedActivity.class);
        tapItem(rule.findViewById(R.id.lv), 1);
        String form = shown(reg);
        assertTrue(form, form.contains("维生素C片") && form.contains("30") && form.contains("每次1，每日8,18点"));
        row(f, 6).findViewById(R.id.tv_ok).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving adds the new drug as a fourth row, at index 3, on the drug list of the details
        // screen behind the form.
        await("registered", () -> size(dl) == 4 && reg.isFinishing());
        regScreen.pause().stop().destroy(); // as Android ends a finished screen
        String added = texts(row(dl, 3));
        assertTrue(added, added.contains("维生素C片") && added.contains("剩余：30片"));

        // Edit (mode 3): each field is saved at once and the list reloads.
        tapItem(dl, 3);
        // Tapping a drug row opens the same form in edit mode, loaded with that drug's values.
        DrugChangeActivity change = next(drugs, DrugChangeActivity.class);
        RecyclerView cf = change.findViewById(R.id.lv);
        await("form", () -> size(cf) == 6 && shown(change).contains("维生素C片"));
        PublicInputActivity qty = edit(change, cf, 4, PublicInputActivity.class);
        type(qty, R.id.et_value, "60");
        click(qty, R.id.header_btn_right);
        // Edit mode has no save step: confirming the quantity editor is enough to reload row 3
        // with the new amount.
        await("edited", () -> texts(row(dl, 3)).contains("剩余：60片"));
    }
}
