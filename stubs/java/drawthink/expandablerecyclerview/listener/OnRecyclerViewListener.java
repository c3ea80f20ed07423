// Stand-in for drawthink's expandable RecyclerView: drawthink.expandablerecyclerview.listener.OnRecyclerViewListener.
package drawthink.expandablerecyclerview.listener;

import android.view.View;

public interface OnRecyclerViewListener {

    interface OnItemClickListener {
        /** position: the row in the list; groupPosition: the group's index. */
        void onGroupItemClick(int position, int groupPosition, View view);

        void onChildItemClick(int position, int groupPosition, int childPosition, View view);
    }
}
