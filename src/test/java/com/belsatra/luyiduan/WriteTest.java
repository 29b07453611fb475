/*
 * Drives the authoring flow under Robolectric. WriteActivity is used for characters and lines,
 * SummitActivity for categories, cover and title, and MyListActivity, MyCollectionActivity and
 * HomeActivity to see what was saved. Helpers build the writer against a /getQiniuToken hit
 * baseline, add characters through the last tile of the character strip, and speak a line as the
 * selected tile. Saving a draft finishes with SummitActivity being built by hand from the intent
 * WriteActivity started. Server state is read back with App.call on the same endpoints the screens
 * use.
 */
package com.belsatra.luyiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsatra.luyiduan.bean.PieceBean;
import com.belsatra.luyiduan.testing.App;
import com.belsatra.luyiduan.util.Static;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;
import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriteTest {

    @Rule
    public final TestRule app = App.rule();

    @Before
    public void picture() {
        // Runs App.putPicture(60, 80) before every test, ahead of any pick-and-crop step.
        App.putPicture(60, 80);
    }

    private static WriteActivity writer(Intent intent) {
        // The hit count taken before setup is the baseline passed to App.answered after setup, for
        // the /getQiniuToken request the new activity makes.
        int tokens = AppServer.hits("/getQiniuToken");
        WriteActivity write = Robolectric.buildActivity(WriteActivity.class, intent).setup().get();
        App.answered("/getQiniuToken", tokens);
        return write;
    }

    private static WriteActivity newWriter() {
        return writer(new Intent(RuntimeEnvironment.getApplication(), WriteActivity.class));
    }

    private static RecyclerView strip(Activity write) {
        return write.findViewById(R.id.rementuijian2);
    }

    private static RecyclerView lines(Activity write) {
        return write.findViewById(R.id.rementuijian);
    }

    private static View tile(Activity write, int position) {
        RecyclerView strip = strip(write);
        // Strip tiles that are off screen are not laid out, so each tile is scrolled to and then
        // polled for.
        strip.scrollToPosition(position);
        App.waitFor("tile " + position, () -> strip.getLayoutManager().findViewByPosition(position) != null);
        return strip.getLayoutManager().findViewByPosition(position);
    }

    private static View line(Activity write, int position) {
        RecyclerView lines = lines(write);
        // Unlike tile(), this does not scroll; the tests only read lines near the top of lists of
        // at most four lines.
        App.waitFor("line " + position, () -> lines.getLayoutManager().findViewByPosition(position) != null);
        return lines.getLayoutManager().findViewByPosition(position);
    }

    /** Adds a character through the add tile: avatar picked, cropped and uploaded, then the name. */
    private static void addCharacter(WriteActivity write, String name) {
        // The add tile is the last one, at count - 1, so a successful add grows the strip by
        // exactly one.
        int count = App.count(strip(write));
        tile(write, count - 1).performClick();
        // Confirming before any avatar is uploaded is refused with a toast, which is checked
        // before the upload is done.
        write.findViewById(R.id.dialog_sure).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        int uploads = AppServer.hits("/upload");
        write.findViewById(R.id.upload_img).performClick();
        App.pickAndCrop(write);
        // Waits for a new /upload hit after cropping, then lets pending work settle so the avatar
        // is in place before the name is confirmed.
        App.waitFor("the avatar upload", () -> AppServer.hits("/upload") > uploads);
        App.settle();
        ((EditText) write.findViewById(R.id.characterEditText)).setText(name);
        write.findViewById(R.id.dialog_sure).performClick();
        App.waitFor("the new tile", () -> App.count(strip(write)) == count + 1);
    }

    private static void say(WriteActivity write, int tile, String text) {
        // Selecting a tile picks who speaks, and submit then adds the text as that character's
        // line.
        tile(write, tile).performClick();
        ((EditText) write.findViewById(R.id.msg_edit_text)).setText(text);
        write.findViewById(R.id.submit).performClick();
    }

    /** A new piece with a right and a left character and three lines. */
    private static WriteActivity threeLines() {
        WriteActivity write = newWriter();
        threeLinesInto(write);
        return write;
    }

    @Test
    public void sendLinesOfEachKind() {
        WriteActivity write = newWriter();
        // Submitting first with no tile selected and then with an empty message gives a different
        // toast each time. Neither adds a line, since three lines are counted later.
        write.findViewById(R.id.submit).performClick();
        assertEquals("请选择角色", ShadowToast.getTextOfLatestToast());
        tile(write, 0).performClick();
        write.findViewById(R.id.submit).performClick();
        assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());
        threeLinesInto(write);
        assertEquals(Arrays.asList("开场白"), App.texts(line(write, 0)));
        assertEquals(View.VISIBLE, line(write, 1).findViewById(R.id.item_right).getVisibility());
        assertEquals(Arrays.asList("阿青", "你好"), App.texts(line(write, 1)));
        assertEquals(View.VISIBLE, line(write, 2).findViewById(R.id.item_left).getVisibility());
        assertEquals(Arrays.asList("阿红", "你也好"), App.texts(line(write, 2)));
        // The first character's avatar must sit under Static.QiniuImgUrl + "luyiduan/w/". With its
        // first API_URL.length() characters cut off, it is fetched through App.call and must
        // return content.
        String avatar = JsonText.characterImage(write);
        assertTrue(avatar, avatar.startsWith(Static.QiniuImgUrl + "luyiduan/w/"));
        assertTrue(App.call(avatar.substring(Static.API_URL.length())).length() > 0);
    }

    private static void threeLinesInto(WriteActivity write) {
        addCharacter(write, "阿青");
        // strip: 阿红, 阿青, 旁白, add
        addCharacter(write, "阿红");
        // By the strip order noted above, tile 2 speaks as 旁白, tile 1 as 阿青 and tile 0 as 阿红.
        say(write, 2, "开场白");
        say(write, 1, "你好");
        say(write, 0, "你也好");
        App.waitFor("three lines", () -> App.count(lines(write)) == 3);
    }

    private static void menu(String title) {
        // The line's menu is a PopupWindow whose content view holds one TextView per item. The
        // item whose text equals title is clicked; if none matches, the test fails with the title
        // as the message.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(title)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void editAndDeleteALine() {
        WriteActivity write = threeLines();
        line(write, 1).findViewById(R.id.item_right_text).performClick();
        menu("修改");
        App.waitFor("the edit dialog", () -> write.findViewById(R.id.alter_diolog_Text) != null);
        ((EditText) write.findViewById(R.id.alter_diolog_Text)).setText("你好呀");
        write.findViewById(R.id.alter_dialog_test_sure).performClick();
        App.waitFor("the edit", () -> App.texts(line(write, 1)).contains("你好呀"));

        line(write, 1).findViewById(R.id.item_right_text).performClick();
        menu("删除");
        App.waitFor("the removal", () -> App.count(lines(write)) == 2);
        assertEquals(Arrays.asList("阿红", "你也好"), App.texts(line(write, 1)));
    }

    @Test
    public void renameACharacterAndItsLinesFollow() {
        WriteActivity write = threeLines();
        say(write, 1, "再说一句");
        App.waitFor("four lines", () -> App.count(lines(write)) == 4);
        line(write, 1).findViewById(R.id.item_right_character).performClick();
        App.waitFor("the character dialog", () -> write.findViewById(R.id.alter_characterEditText) != null);
        ((EditText) write.findViewById(R.id.alter_characterEditText)).setText("小青");
        write.findViewById(R.id.alter_dialog_sure).performClick();
        App.waitFor("the renamed lines", () -> App.texts(line(write, 1)).contains("小青")
                && App.texts(line(write, 3)).contains("小青"));
        assertEquals(Arrays.asList("阿红", "你也好"), App.texts(line(write, 2)));
        assertTrue(JsonText.characterNames(write).contains("小青"));
    }

    @Test
    public void tooFewLinesAreRefused() {
        WriteActivity write = newWriter();
        // A single line is refused on next: a toast shows and no activity starts. Back then
        // finishes the writer.
        say(write, 0, "只有一句");
        write.findViewById(R.id.next).performClick();
        assertEquals("信息量太少哦", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(write).getNextStartedActivity());
        write.findViewById(R.id.back).performClick();
        assertTrue(write.isFinishing());
    }

    private static SummitActivity saveDraft(WriteActivity write) {
        // Next saves through /insert. Once a new hit appears and work settles, the SummitActivity
        // intent started by WriteActivity is built by hand, again against a /getQiniuToken
        // baseline. The activity is returned once it lists six categories.
        int inserts = AppServer.hits("/insert");
        write.findViewById(R.id.next).performClick();
        App.waitFor("the draft", () -> AppServer.hits("/insert") > inserts);
        App.settle();
        Intent next = App.started(write, SummitActivity.class);
        int tokens = AppServer.hits("/getQiniuToken");
        SummitActivity summit = Robolectric.buildActivity(SummitActivity.class, next).setup().get();
        App.answered("/getQiniuToken", tokens);
        App.waitFor("the categories", () -> App.count(summit.findViewById(R.id.categorys)) == 6);
        return summit;
    }

    private static View category(SummitActivity summit, int position) {
        RecyclerView list = summit.findViewById(R.id.categorys);
        // Uses the same scroll-and-poll approach as tile().
        list.scrollToPosition(position);
        App.waitFor("category " + position, () -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void saveCategoriseCoverAndPublishThenFindItOnHome() {
        String uuid = App.newUser("13966660001", "作者甲");
        WriteActivity write = threeLines();
        SummitActivity summit = saveDraft(write);
        // After saving, the user's list shows the piece with status 2; after publishing it shows
        // status 0.
        assertTrue(App.call("/myList?uuid=" + uuid).contains("\"status\":2"));
        // Positions 1, 4 and 5 are chosen. A fourth choice is refused with a toast and leaves the
        // earlier choices checked. The stored tags end up as "2,5,6", one more than these
        // positions.
        for (int i : new int[]{1, 4, 5}) {
            category(summit, i).performClick();
        }
        category(summit, 2).performClick();
        assertEquals("最多选择三个标签", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) category(summit, 4).findViewById(R.id.checkbox)).isChecked());

        // App.pickAndCropOffline runs first on the cover button. The real pick, crop and upload
        // follow, confirmed by a new /upload hit.
        App.pickAndCropOffline(summit, R.id.upload_cover_img);
        int uploads = AppServer.hits("/upload");
        summit.findViewById(R.id.upload_cover_img).performClick();
        App.pickAndCrop(summit);
        App.waitFor("the cover upload", () -> AppServer.hits("/upload") > uploads);
        App.settle();
        // Publishing without a title is refused. With a title set, both SummitActivity and
        // WriteActivity finish.
        summit.findViewById(R.id.next).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) summit.findViewById(R.id.title)).setText("新写的故事");
        summit.findViewById(R.id.next).performClick();
        App.waitFor("the publishing", () -> summit.isFinishing() && write.isFinishing());

        String mine = App.call("/myList?uuid=" + uuid);
        assertTrue(mine, mine.contains("\"title\":\"新写的故事\"") && mine.contains("\"tags_list\":\"2,5,6\"")
                && mine.contains("\"status\":0") && mine.contains("luyiduan/c/"));
        // A fresh home grid shows the new piece in its first cell, and the list for category 5,
        // one of its tags, contains it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        App.waitFor("the new piece first on the grid", () -> grid.getChildCount() > 0 && "新写的故事".equals(
                ((TextView) grid.getChildAt(0).findViewById(R.id.remen_title)).getText().toString()));
        assertTrue(App.call("/categoryList?CategoryId=5").contains("新写的故事"));
    }

    @Test
    public void editAPublishedPiece() {
        String uuid = App.newUser("13966660002", "作者乙");
        WriteActivity write = threeLines();
        SummitActivity summit = saveDraft(write);
        category(summit, 0).performClick();
        ((EditText) summit.findViewById(R.id.title)).setText("要改的故事");
        summit.findViewById(R.id.next).performClick();
        App.waitFor("the publishing", summit::isFinishing);

        MyListActivity list = Robolectric.buildActivity(MyListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        App.waitFor("my piece", () -> rows.getChildCount() == 1);
        // The alter button on the row starts WriteActivity for the piece. It reloads the three
        // saved lines and the four strip tiles: two characters, 旁白 and the add tile.
        rows.getChildAt(0).findViewById(R.id.alter).performClick();
        Intent edit = App.started(list, WriteActivity.class);
        WriteActivity again = writer(edit);
        App.waitFor("the saved lines", () -> App.count(lines(again)) == 3 && App.count(strip(again)) == 4);
        say(again, 1, "补一句");
        App.waitFor("four lines", () -> App.count(lines(again)) == 4);
        SummitActivity summitAgain = saveDraft(again);
        // The second save reopens SummitActivity with the earlier title and category already set,
        // so publishing again needs no further input.
        assertEquals("要改的故事", ((EditText) summitAgain.findViewById(R.id.title)).getText().toString());
        assertTrue(((CheckBox) category(summitAgain, 0).findViewById(R.id.checkbox)).isChecked());
        summitAgain.findViewById(R.id.next).performClick();
        App.waitFor("the second publishing", summitAgain::isFinishing);
        String mine = App.call("/myList?uuid=" + uuid);
        assertTrue(mine, mine.contains("\"title\":\"要改的故事\"") && mine.contains("\"status\":0"));
        // The greedy pattern keeps only the digits after the last "id": key in the reply. With one
        // piece on the list that is its id, which is used to fetch the detail and find the added
        // line.
        int id = Integer.parseInt(mine.replaceAll(".*\"id\":(\\d+).*", "$1"));
        assertTrue(App.call("/detail/" + id).contains("补一句"));
    }

    private static void confirm() {
        // Delete asks for confirmation through a SweetAlertDialog; this clicks the confirm button
        // of the latest dialog shown.
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        alert.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void myWorksListAndDelete() {
        String uuid = App.newUser("13966660003", "作者丙");
        MyListActivity empty = Robolectric.buildActivity(MyListActivity.class).setup().get();
        App.waitFor("the empty list", () -> "未有作品".equals(((TextView) empty.findViewById(R.id.no_content)).getText().toString()));
        empty.findViewById(R.id.write).performClick();
        App.started(empty, WriteActivity.class);

        // One piece stays a draft and a second one is published. Deleting row 0 leaves the draft,
        // with caogao visible and yifabu gone, so row 0 was the published piece. Deleting the
        // draft then empties the list until the server lists no "id" at all.
        saveDraft(threeLines());
        SummitActivity published = saveDraft(threeLines());
        category(published, 0).performClick();
        ((EditText) published.findViewById(R.id.title)).setText("发布了的");
        published.findViewById(R.id.next).performClick();
        App.waitFor("the publishing", published::isFinishing);
        MyListActivity list = Robolectric.buildActivity(MyListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        App.waitFor("the two rows", () -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.del).performClick();
        confirm();
        App.waitFor("the draft row", () -> rows.getChildCount() == 1);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.caogao).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.yifabu).getVisibility());
        rows.getChildAt(0).findViewById(R.id.del).performClick();
        confirm();
        App.waitFor("the deletion", () -> App.count(rows) == 0 && !App.call("/myList?uuid=" + uuid).contains("\"id\""));
    }

    @Test
    public void myCollectionListAndRemove() {
        String uuid = App.newUser("13966660004", "读者丁");
        MyCollectionActivity empty = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        App.waitFor("the empty list", () -> "暂无收藏".equals(((TextView) empty.findViewById(R.id.no_content)).getText().toString()));
        // Two collects are made straight through /newcollect with status 1. Removing row 0 makes
        // /iscollect report typeCode 2 for piece 161. The remaining row, whose title is checked
        // above, then opens piece 160.
        App.call("/newcollect?status=1&likeId=160&uuid=" + uuid);
        App.call("/newcollect?status=1&likeId=161&uuid=" + uuid);
        MyCollectionActivity list = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        App.waitFor("the collected pieces", () -> rows.getChildCount() == 2);
        assertEquals("一封迟到的信", ((TextView) rows.getChildAt(1).findViewById(R.id.remen_title)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.del).performClick();
        confirm();
        App.waitFor("the removal", () -> App.count(rows) == 1
                && App.call("/iscollect?likeId=161&uuid=" + uuid).contains("\"typeCode\":2"));
        rows.getChildAt(0).performClick();
        PieceBean piece = (PieceBean) shadowOf(list).getNextStartedActivity().getSerializableExtra("piece");
        assertEquals(160, piece.getId());
    }

    /** Reads WriteActivity's character strip through the adapter's data the screen shows. */
    static final class JsonText {
        /**
         * Returns the first entry's image URL; get(0) throws when the list is empty.
         */
        static String characterImage(WriteActivity write) {
            return characters(write).get(0).getImg();
        }

        static java.util.List<String> characterNames(WriteActivity write) {
            java.util.List<String> names = new java.util.ArrayList<>();
            for (com.belsatra.luyiduan.bean.CharacterBean c : characters(write)) {
                names.add(c.getName());
            }
            return names;
        }

        @SuppressWarnings("unchecked")
        private static java.util.List<com.belsatra.luyiduan.bean.CharacterBean> characters(WriteActivity write) {
            try {
                // Reads WriteActivity's private characterList field by reflection, so a missing
                // field fails the test with an AssertionError wrapping the lookup error. The list
                // returned is the activity's own list object.
                java.lang.reflect.Field f = WriteActivity.class.getDeclaredField("characterList");
                f.setAccessible(true);
                return (java.util.List<com.belsatra.luyiduan.bean.CharacterBean>) f.get(write);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }
}
