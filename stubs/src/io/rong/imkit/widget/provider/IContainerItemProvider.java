// Stand-in for Rong IM's IContainerItemProvider (io.rong.imkit.widget.provider): the IM kit is not available here;
// a message provider makes and fills the view of one content type in the kit's conversation screen. Java, so that
// subclasses may choose the nullability of each parameter.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {
    View newView(Context context, ViewGroup group);

    void bindView(View view, int position, T content, UIMessage message);

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider<T> {
        public abstract Spannable getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);
    }
}
