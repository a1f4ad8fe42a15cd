/*
 * Drives the feedback list, message and writing screens against ShopTest's server after a seeded
 * member logs in. It checks list rows and the intent a row opens, a message's rows and title and
 * back handling from extras, the toast for an unknown id, and a new message topping the list once
 * the list screen restarts.
 */
package com.jiameng;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltara.activity.FeedBackListActivity;
import com.beltara.activity.FeedBackListItemActivity;
import com.jiameng.activity.manager.FeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FeedBackTest extends ShopTest {
    /**
     * Returns the list once its adapter counts count rows, then idles 100 ms before callers read
     * children by index.
     */
    private static RecyclerView rows(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        idleFor(100);
        return list;
    }

    /**
     * Reads a text view from a laid-out child, so row is a child index, not an adapter position.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Kept so a test can destroy the last message screen it opened.
     */
    private ActivityController<FeedBackListItemActivity> messageScreen;

    /**
     * Logs in before every build. The title and showBack extras may be null to test the defaults.
     */
    private FeedBackListItemActivity openMessage(String id, String title, String showBack) {
        login(MEMBER, PASSWORD);
        Intent intent = new Intent(app, FeedBackListItemActivity.class).putExtra("id", id).putExtra("title", title).putExtra("showBack", showBack);
        messageScreen = Robolectric.buildActivity(FeedBackListItemActivity.class, intent).setup();
        return messageScreen.get();
    }

    @Test
    public void listShowsMyMessagesAndOpensOne() {
        login(MEMBER, PASSWORD);
        RecyclerView list = rows(Robolectric.buildActivity(FeedBackListActivity.class).setup().get(), 2);
        // Checks row 1's title, formatted time and content, then clicking the row must start the
        // message screen with id 1.
        assertEquals("我的留言", rowText(list, 1, R.id.titleText));
        assertEquals("2023-11-14 22:13", rowText(list, 1, R.id.timeText));
        assertEquals("兑换的商品什么时候发货？", rowText(list, 1, R.id.contentText));
        list.getChildAt(1).performClick();
        Intent open = nextIntent();
        assertEquals(FeedBackListItemActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
    }

    @Test
    public void messageShowsItsRepliesBetweenHeaderAndFooter() {
        // With a given title and showBack set to hide, the title shows and the back area is gone.
        // There are three rows: the message with its round picture, one reply, and a last row
        // holding a button.
        FeedBackListItemActivity activity = openMessage("1", "留言详情", "hide");
        RecyclerView list = rows(activity, 3);
        assertEquals("留言详情", text(activity, R.id.centerText));
        assertEquals(View.GONE, activity.findViewById(R.id.backLayout).getVisibility());
        assertEquals("我的留言：兑换的商品什么时候发货？", rowText(list, 0, R.id.contentTextView));
        assertEquals("2023-11-14 22:13", rowText(list, 0, R.id.timeTextView));
        ImageView picture = list.getChildAt(0).findViewById(R.id.heardImageView);
        waitFor(() -> picture.getDrawable() instanceof RoundedBitmapDrawable && ((RoundedBitmapDrawable) picture.getDrawable()).isCircular());
        assertEquals("系统回复：已安排发货，请留意物流", rowText(list, 1, R.id.contentTextView));
        assertEquals("2023-11-14 23:13", rowText(list, 1, R.id.timeTextView));
        // Without a title extra the header reads 商务留言, and back stays usable and finishes the
        // screen.
        activity = openMessage("2", null, null);
        rows(activity, 2);
        assertEquals("商务留言", text(activity, R.id.centerText));
        activity.findViewById(R.id.backLayout).performClick();
        assertTrue(activity.isFinishing());
        // Destroying the screen must clear the companion's static mActivity.
        messageScreen.destroy();
        assertNull(FeedBackListItemActivity.Companion.getMActivity());
        // An unknown id only toasts 留言不存在.
        openMessage("99", null, null);
        assertEquals("留言不存在", toast());
    }

    @Test
    public void newMessageIsStoredAndListedOnReturn() {
        login(MEMBER, PASSWORD);
        // Kept as a controller so it can be restarted after the new message is sent.
        ActivityController<FeedBackListActivity> listScreen = Robolectric.buildActivity(FeedBackListActivity.class).setup();
        rows(listScreen.get(), 2);
        FeedBackListItemActivity message = openMessage("1", null, null);
        RecyclerView replies = rows(message, 3);
        // The button in the last row of message 1 opens the writing screen.
        replies.getChildAt(2).findViewById(R.id.confirmBtn).performClick();
        FeedBackActivity write = Robolectric.buildActivity(FeedBackActivity.class, nextIntent()).setup().get();
        // Empty text is refused and nothing is stored, so the server still holds 2 messages.
        write.findViewById(R.id.confirmBtn).performClick();
        assertEquals("请输入留言内容", toast());
        assertEquals(2, server.feedback.size());
        ((EditText) write.findViewById(R.id.contentEdit)).setText("能换成别的口味吗？");
        write.findViewById(R.id.confirmBtn).performClick();
        waitFor(write::isFinishing);
        // Restarting must reload the list, and the new message comes first of 3 rows.
        listScreen.pause().stop().restart().resume();
        RecyclerView list = rows(listScreen.get(), 3);
        assertEquals("能换成别的口味吗？", rowText(list, 0, R.id.contentText));
    }
}
