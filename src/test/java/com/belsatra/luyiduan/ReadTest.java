/*
 * Drives ReadActivity, CommentListActivity and UserInfoActivity under Robolectric and checks both
 * what a reader sees and what the server stores afterwards. Each test works through the small
 * helpers at the top. They build a ReadActivity with an optional piece id, wait for the dialogue
 * list to fill, tap the bottom panel until the comment footer appears, and scroll rows into view
 * before reading them. Sign-in, direct server calls, hit counts and polling all go through App.
 * State written from one opened activity, such as a like, dislike or collect, is checked by
 * opening a fresh activity for the same piece id.
 */
package com.belsatra.luyiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belsatra.luyiduan.bean.PieceBean;
import com.belsatra.luyiduan.login.ChooseLoginActivity;
import com.belsatra.luyiduan.testing.App;
import com.belsatra.luyiduan.util.Static;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ReadTest {

    @Rule
    public final TestRule app = App.rule();

    /**
     * Builds a fully set-up ReadActivity. The "id" extra is added only when id is non-null, so
     * open(null) runs the activity with no id at all; the first test shows that it still ends up
     * on piece 152.
     */
    private static ReadActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
        if (id != null) {
            intent.putExtra("id", id);
        }
        return Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
    }

    /**
     * Returns the dialogue list only once its adapter reports at least one item, so callers can
     * read row 0 without racing the first load.
     */
    private static RecyclerView dialogue(ReadActivity read) {
        RecyclerView dialogue = read.findViewById(R.id.rementuijian);
        App.waitFor("the first line", () -> App.count(dialogue) >= 1);
        return dialogue;
    }

    /** Taps until the comment footer shows, and returns it. */
    private static View footer(ReadActivity read) {
        RecyclerView dialogue = dialogue(read);
        View panel = read.findViewById(R.id.panelBottom);
        // Each tap on the visible panel reveals more of the dialogue. The loop ends once the panel
        // hides itself, which the first test shows happens together with the send panel appearing.
        while (panel.getVisibility() == View.VISIBLE) {
            panel.performClick();
        }
        // The footer is the adapter's last position, count - 1. It may be off screen, so it is
        // scrolled to and polled for before findViewByPosition can return it.
        dialogue.scrollToPosition(App.count(dialogue) - 1);
        App.waitFor("the footer", () -> dialogue.getLayoutManager().findViewByPosition(App.count(dialogue) - 1) != null);
        return dialogue.getLayoutManager().findViewByPosition(App.count(dialogue) - 1);
    }

    /**
     * RecyclerView only lays out rows near the visible area, so the row is scrolled to first and
     * then polled. Without the wait, findViewByPosition can return null.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        App.waitFor("row " + position, () -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Fails the test with a ClassCastException when the view is not a TextView, and with a
     * NullPointerException when the id is absent under parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void dialogueShowsLineByLineThenTheFooter() {
        ReadActivity read = open(null);
        assertEquals("撸一段", text(read.getWindow().getDecorView(), R.id.author_name));
        RecyclerView dialogue = dialogue(read);
        assertEquals(Arrays.asList("林夏", "你听到了吗？"), App.texts(row(dialogue, 0)));
        View panel = read.findViewById(R.id.panelBottom);
        for (int lines = 2; lines <= 9; lines++) {
            panel.performClick();
            assertEquals(lines, App.count(dialogue));
        }
        assertEquals(Arrays.asList("周远", "听到什么？"), App.texts(row(dialogue, 1)));
        // With nine lines shown the panel is still visible, so the footer is only reached through
        // the further taps inside footer().
        assertTrue(shown(read.getWindow().getDecorView(), R.id.panelBottom));
        View footer = footer(read);
        assertFalse(shown(read.getWindow().getDecorView(), R.id.panelBottom));
        assertTrue(shown(read.getWindow().getDecorView(), R.id.send_panel));
        // The footer holds its own list of hot comments; two are expected for this piece.
        App.waitFor("hot comments", () -> App.count((RecyclerView) footer.findViewById(R.id.recyclerView)) == 2);

        // opened by id, the comment list still gets the piece
        footer.findViewById(R.id.title_text).performClick();
        // Robolectric's shadow records the started activity instead of launching it, so the piece
        // passed along can be read straight from that intent.
        PieceBean piece = (PieceBean) shadowOf(read).getNextStartedActivity().getSerializableExtra("piece");
        assertEquals(152, piece.getId());
    }

    @Test
    public void voiceLinePlaysAndPausesAndImageLineOpensFullScreen() {
        // Registers a duration of 1000 ms with no preparation delay for the voice file's URL.
        // Without this, ShadowMediaPlayer has no media info for that data source and cannot
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Static.QiniuImgUrl + "seed/voice1.wav"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ReadActivity read = open("152");
        RecyclerView dialogue = dialogue(read);
        // Taps until all nine lines exist, so that rows 2 and 8 (the voice line and the image
        // line) are in the adapter.
        while (App.count(dialogue) < 9) {
            read.findViewById(R.id.panelBottom).performClick();
        }
        View voice = row(dialogue, 2);
        assertTrue(shown(voice, R.id.yuyin_right));
        voice.findViewById(R.id.yuyin_right).performClick();
        // Row 2 is looked up again inside each condition because a rebind may give that position a
        // different view. The running state of the voice animation drawable is what shows playback
        // and pause.
        App.waitFor("the voice animation", () ->
                ((AnimationDrawable) row(dialogue, 2).findViewById(R.id.yuyin_animal_right).getBackground()).isRunning());
        row(dialogue, 2).findViewById(R.id.yuyin_right).performClick();
        App.waitFor("the pause", () ->
                !((AnimationDrawable) row(dialogue, 2).findViewById(R.id.yuyin_animal_right).getBackground()).isRunning());

        ViewGroup decor = (ViewGroup) read.getWindow().getDecorView();
        // Opening the image adds one child to the decor view, a full-screen layer at index layers.
        // Clicking that layer removes it, which brings the count back to layers.
        int layers = decor.getChildCount();
        row(dialogue, 8).findViewById(R.id.item_left_img).performClick();
        assertEquals(layers + 1, decor.getChildCount());
        decor.getChildAt(layers).performClick();
        assertEquals(layers, decor.getChildCount());
    }

    @Test
    public void likeCountsOnceAndShowsAgain() {
        App.signIn("u-1001", "小鱼");
        // Takes the /likeCount hit count before opening and passes it to App.answered afterwards,
        // as the baseline for the request this opening makes, before the count text is read.
        int counts = AppServer.hits("/likeCount");
        View footer = footer(open("150"));
        App.answered("/likeCount", counts);
        assertEquals("0人点赞", text(footer, R.id.lu_num));
        footer.findViewById(R.id.lu).performClick();
        // Right after the tap the count moves from 0 to 1 and the liked icon shows.
        assertEquals("1人点赞", text(footer, R.id.lu_num));
        assertTrue(shown(footer, R.id.lued));

        // A fresh activity for the same piece has to load the like back from the server, so the
        // check polls until both the count and the liked icon appear.
        View again = footer(open("150"));
        App.waitFor("the stored like", () -> text(again, R.id.lu_num).equals("1人点赞") && shown(again, R.id.lued));
        // A second user sees the shared count of 1 but the plain like button, so the count is per
        // piece while the liked state is per user.
        App.signIn("u-1002", "阿木");
        View other = footer(open("150"));
        App.waitFor("another reader's count", () -> text(other, R.id.lu_num).equals("1人点赞"));
        assertTrue(shown(other, R.id.lu));
    }

    @Test
    public void dislikeTogglesWithoutLiking() {
        App.signIn("u-1001", "小鱼");
        View footer = footer(open("151"));
        footer.findViewById(R.id.cai).performClick();
        // The dislike is confirmed on the server. In the /isnolike reply for this piece and user,
        // typeCode 1 is expected after disliking and typeCode 2 after removing it.
        App.waitFor("the dislike", () -> App.call("/isnolike?likeId=151&uuid=u-1001").contains("\"typeCode\":1"));
        assertTrue(shown(footer, R.id.caied));
        // Disliking leaves the like button in its plain state.
        assertTrue(shown(footer, R.id.lu));

        View again = footer(open("151"));
        App.waitFor("the stored dislike", () -> shown(again, R.id.caied));
        again.findViewById(R.id.caied).performClick();
        App.waitFor("the removed dislike", () -> App.call("/isnolike?likeId=151&uuid=u-1001").contains("\"typeCode\":2"));
        // Uses the same baseline pattern as /likeCount above, for /isnolike, before the third
        // opening's dislike button is checked.
        int asked = AppServer.hits("/isnolike");
        View third = footer(open("151"));
        App.answered("/isnolike", asked);
        assertTrue(shown(third, R.id.cai));
    }

    @Test
    public void collectIsShownAgainOnReopening() {
        App.signIn("u-1001", "小鱼");
        // Collects from a first opening, then opens the piece again to see the collected state
        // loaded back. Un-collecting is confirmed by typeCode 2 from /iscollect, after which a
        // third opening shows only the plain collect button.
        footer(open("153")).findViewById(R.id.collect).performClick();
        View again = footer(open("153"));
        App.waitFor("the stored collect", () -> shown(again, R.id.collected));
        again.findViewById(R.id.collected).performClick();
        App.waitFor("the removed collect", () -> App.call("/iscollect?likeId=153&uuid=u-1001").contains("\"typeCode\":2"));
        int asked = AppServer.hits("/iscollect");
        View third = footer(open("153"));
        App.answered("/iscollect", asked);
        assertTrue(shown(third, R.id.collect));
        assertFalse(shown(third, R.id.collected));
    }

    /**
     * Fills the shared message box and taps submit. As the tests below show, the same tap posts a
     * comment, posts a reply to whatever was tapped before it, or starts sign-in.
     */
    private static void send(ReadActivity read, String text) {
        ((EditText) read.findViewById(R.id.msg_edit_text)).setText(text);
        read.findViewById(R.id.submit).performClick();
    }

    @Test
    public void postingACommentNeedsSignInThenShowsIt() {
        ReadActivity read = open("154");
        View footer = footer(read);
        // Piece 154 starts with no comments, so the empty marker shows.
        App.waitFor("no comments yet", () -> shown(footer, R.id.no_comment));
        send(read, "写得好");
        // With no signed-in user, submit starts ChooseLoginActivity instead of posting.
        assertEquals(ChooseLoginActivity.class.getName(),
                shadowOf(read).getNextStartedActivity().getComponent().getClassName());

        App.signIn("u-1003", "橘子");
        send(read, "写得好");
        RecyclerView comments = footer.findViewById(R.id.recyclerView);
        App.waitFor("the new comment", () -> App.count(comments) == 1);
        App.waitFor("its row", () -> comments.getChildCount() == 1);
        // The first four texts of the new row are the author's name, the like label, a like count
        // of 0, and the comment text.
        assertEquals(Arrays.asList("橘子", "赞", "0", "写得好"), App.texts(comments.getChildAt(0)).subList(0, 4));
    }

    @Test
    public void replyToACommentAndToAReply() {
        // The first comment is posted straight to the server as u-1001, with parent_id and toId
        // -1. The reader then signs in as a different user so that there is someone to reply to.
        App.call("/postSquareCommit?uuid=u-1001&activity_id=155&content=first&parent_id=-1&toId=-1");
        App.signIn("u-1002", "阿木");
        ReadActivity read = open("155");
        RecyclerView comments = footer(read).findViewById(R.id.recyclerView);
        App.waitFor("the comment", () -> comments.getChildCount() == 1);
        // Tapping the comment row aims the message box at the comment's author, which shows as its
        // hint.
        comments.getChildAt(0).performClick();
        assertEquals("回复小鱼", ((EditText) read.findViewById(R.id.msg_edit_text)).getHint().toString());
        send(read, "re");
        App.waitFor("the reply", () -> comments.getChildCount() == 1
                && shown(comments.getChildAt(0), R.id.commentlist));
        TextView replies = comments.getChildAt(0).findViewById(R.id.commentlist);
        assertEquals("阿木: re", replies.getText().toString());

        App.signIn("u-1003", "橘子");
        Spanned lines = (Spanned) replies.getText();
        // The span covering the last character belongs to the reply just added. Clicking it
        // switches the reply target to that reply's author, so the next post becomes a reply to
        // the reply.
        ClickableSpan[] spans = lines.getSpans(lines.length() - 1, lines.length(), ClickableSpan.class);
        spans[0].onClick(replies);
        assertEquals("回复阿木", ((EditText) read.findViewById(R.id.msg_edit_text)).getHint().toString());
        send(read, "re2");
        // All replies to a comment render in one text, one reply per line. The second line names
        // both its author and the user being replied to.
        App.waitFor("the reply to the reply", () -> comments.getChildCount() == 1 && ((TextView) comments.getChildAt(0)
                .findViewById(R.id.commentlist)).getText().toString().equals("阿木: re\n橘子 回复 阿木: re2"));
    }

    @Test
    public void likeAndUnlikeAComment() {
        App.call("/postSquareCommit?uuid=u-1002&activity_id=157&content=nice&parent_id=-1&toId=-1");
        App.signIn("u-1001", "小鱼");
        RecyclerView comments = footer(open("157")).findViewById(R.id.recyclerView);
        App.waitFor("the comment", () -> comments.getChildCount() == 1);
        // Liking a comment swaps dolike for dellike and sets comment_total to 1. Reopening shows
        // the stored like, unliking swaps the buttons back, and a third opening reads a total of 0
        // from the server.
        comments.getChildAt(0).findViewById(R.id.dolike).performClick();
        App.waitFor("the like", () -> comments.getChildCount() == 1 && shown(comments.getChildAt(0), R.id.dellike));
        assertEquals("1", text(comments.getChildAt(0), R.id.comment_total));

        RecyclerView again = footer(open("157")).findViewById(R.id.recyclerView);
        App.waitFor("the stored like", () -> again.getChildCount() == 1 && shown(again.getChildAt(0), R.id.dellike));
        again.getChildAt(0).findViewById(R.id.dellike).performClick();
        App.waitFor("the unlike", () -> again.getChildCount() == 1 && shown(again.getChildAt(0), R.id.dolike));
        RecyclerView third = footer(open("157")).findViewById(R.id.recyclerView);
        App.waitFor("the stored unlike", () -> third.getChildCount() == 1
                && text(third.getChildAt(0), R.id.comment_total).equals("0"));
    }

    @Test
    public void commentListPagesByTwentyAndRefreshes() {
        // Posts 25 comments, c1 to c25, for piece 158 directly to the server.
        for (int i = 1; i <= 25; i++) {
            App.call("/postSquareCommit?uuid=u-1003&activity_id=158&parent_id=-1&toId=-1&content=c" + i);
        }
        PieceBean piece = new PieceBean();
        piece.setId(158);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("piece", piece);
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list loads 20 rows per page, so it holds 20 at first. Scrolling down inside the
        // condition triggers the second page, which brings the count to 25. The newest comment
        // comes first, so c1, the oldest, sits at position 24.
        App.waitFor("the first page", () -> App.count(rows) == 20);
        App.waitFor("the second page", () -> {
            rows.scrollBy(0, 5000);
            return App.count(rows) == 25;
        });
        assertEquals("c1", text(row(rows, 24), R.id.content));

        App.signIn("u-1001", "小鱼");
        ((EditText) list.findViewById(R.id.msg_edit_text)).setText("c26");
        list.findViewById(R.id.submit).performClick();
        // Posting from the list reloads it from the first page: 20 rows, with c26 on top.
        App.waitFor("the posted comment", () -> App.count(rows) == 20 && text(row(rows, 0), R.id.content).equals("c26"));
        // c27 is posted outside the screen, so only a refresh can show it. The list is first
        // polled until it is at the top, and then pulled to refresh.
        App.call("/postSquareCommit?uuid=u-1003&activity_id=158&parent_id=-1&toId=-1&content=c27");
        App.waitFor("the top", () -> !rows.canScrollVertically(-1));
        App.pull(list.findViewById(R.id.refreshLayout));
        App.waitFor("the refreshed first page", () -> App.count(rows) == 20 && text(row(rows, 0), R.id.content).equals("c27"));
    }

    @Test
    public void authorPageShowsProfileAndWorks() {
        PieceBean piece = new PieceBean();
        piece.setId(140);
        piece.setUuid("u-1001");
        com.belsatra.luyiduan.bean.UserInfo author = new com.belsatra.luyiduan.bean.UserInfo();
        author.setUuid("u-1001");
        piece.setUserInfo(author);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("piece", piece);
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // The profile is loaded for the author uuid carried by the piece, and the nickname appears
        // once that load finishes.
        App.waitFor("the profile", () -> text(page.getWindow().getDecorView(), R.id.nickname).equals("小鱼"));
        RecyclerView works = page.findViewById(R.id.recyclerView);
        // the seed data gives 小鱼 every third piece: ten of them
        App.waitFor("the works", () -> App.count(works) == 10);
        // Tapping a work passes that piece on to the next activity, and the piece belongs to the
        // author shown.
        row(works, 0).performClick();
        PieceBean opened = (PieceBean) shadowOf(page).getNextStartedActivity().getSerializableExtra("piece");
        assertNotNull(opened);
        assertEquals("u-1001", opened.getUuid());
    }
}
