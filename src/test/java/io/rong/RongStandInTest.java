package io.rong;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RongStandInTest {
    @Test
    public void localIm() {
        RongIM im = RongIM.Companion.getInstance();
        int[] count = {-1};
        Conversation[] got = {null};
        im.addUnReadMessageCountChangedObserver(c -> count[0] = c, ConversationType.PRIVATE);
        im.setCurrentUserInfo(new UserInfo("1", "me", null));
        Message m = Message.Companion.obtain("7", ConversationType.PRIVATE, TextMessage.Companion.obtain("yo"));
        boolean[] failed = {false};
        im.sendMessage(m, null, null, new io.rong.imlib.IRongCallback.ISendMessageCallback() {
            public void onSuccess(Message message) {}
            public void onError(Message message, RongIMClient.ErrorCode errorCode) { failed[0] = true; }
        });
        assertTrue(failed[0]);
        RongIM.Companion.connect("tok", null);
        im.sendMessage(m, null, null, null);
        im.insertIncomingMessage(ConversationType.PRIVATE, "7", "7", TextMessage.Companion.obtain("hi"));
        assertEquals(1, count[0]);
        im.refreshUserInfoCache(new UserInfo("7", "Seven", null));
        im.setConversationToTop(ConversationType.PRIVATE, "7", true, null);
        im.getConversation(ConversationType.PRIVATE, "7", new RongIMClient.ResultCallback<Conversation>() {
            public void onSuccess(Conversation c) { got[0] = c; }
            public void onError(RongIMClient.ErrorCode e) {}
        });
        assertTrue(got[0].isTop());

        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeParcelable(m, 0);
        parcel.setDataPosition(0);
        Message copy = parcel.readParcelable(Message.class.getClassLoader());
        assertEquals("yo", ((TextMessage) copy.getContent()).getContent());
        assertEquals(ConversationType.PRIVATE, copy.getConversationType());

        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationListFragment()).commitNow();
        ListView conversations = findList(list.findViewById(android.R.id.content));
        TextView row = (TextView) conversations.getAdapter().getView(0, null, conversations);
        assertTrue(row.getText().toString().contains("Seven (1)"));

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://x/conversation/private?targetId=7"));
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class, i).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationFragment()).commitNow();
        ListView msgs = a.findViewById(io.rong.imkit.R.id.rc_layout_msg_list);
        assertEquals(2, msgs.getAdapter().getCount());
        assertEquals(0, count[0]);
        RongExtension ext = a.findViewById(io.rong.imkit.R.id.rc_extension);
        assertEquals("7", ext.getTargetId());
        assertEquals("Seven: hi", ((TextView) msgs.getAdapter().getView(1, null, msgs)).getText().toString());
        im.insertIncomingMessage(ConversationType.PRIVATE, "7", "7", TextMessage.Companion.obtain("again"));
        assertEquals(3, msgs.getAdapter().getCount());
        assertEquals(0, count[0]);
        im.clearMessages(ConversationType.PRIVATE, "7", null);
        assertEquals(0, msgs.getAdapter().getCount());
    }

    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) { ListView l = findList(g.getChildAt(k)); if (l != null) return l; }
        }
        return null;
    }
}
