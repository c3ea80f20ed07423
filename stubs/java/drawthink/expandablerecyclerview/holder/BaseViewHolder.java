// Stand-in for drawthink's expandable RecyclerView: drawthink.expandablerecyclerview.holder.BaseViewHolder
// (one holder class for group and child rows; the subclass names the root view id of each layout,
// which is the view that takes the row's taps).
package drawthink.expandablerecyclerview.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE_PARENT = 1;
    public static final int VIEW_TYPE_CHILD = 2;

    public View groupView;
    public View childView;

    public BaseViewHolder(Context ctx, View itemView, int viewType) {
        super(itemView);
        if (viewType == VIEW_TYPE_PARENT) {
            groupView = itemView.findViewById(getGroupViewResId());
        } else {
            childView = itemView.findViewById(getChildViewResId());
        }
    }

    public abstract int getChildViewResId();

    public abstract int getGroupViewResId();
}
