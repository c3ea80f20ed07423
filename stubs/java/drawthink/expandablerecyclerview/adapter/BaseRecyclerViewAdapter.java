// Stand-in for drawthink's expandable RecyclerView: drawthink.expandablerecyclerview.adapter.BaseRecyclerViewAdapter
// (groups whose child rows show below them while expanded; a tap on a group expands or collapses it).
package drawthink.expandablerecyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import drawthink.expandablerecyclerview.bean.RecyclerViewData;
import drawthink.expandablerecyclerview.holder.BaseViewHolder;
import drawthink.expandablerecyclerview.listener.OnRecyclerViewListener;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, S, VH extends BaseViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context ctx;
    protected List<RecyclerViewData> allDatas;
    private OnRecyclerViewListener.OnItemClickListener itemClickListener;

    public BaseRecyclerViewAdapter(Context ctx, List<RecyclerViewData> datas) {
        this.ctx = ctx;
        this.allDatas = datas;
    }

    public abstract View getGroupView(ViewGroup parent);

    public abstract View getChildView(ViewGroup parent);

    public abstract VH createRealViewHolder(Context ctx, View view, int viewType);

    public abstract void onBindGroupHolder(VH holder, int groupPos, int position, T groupData);

    public abstract void onBindChildpHolder(VH holder, int groupPos, int childPos, int position, S childData);

    public void setOnItemClickListener(OnRecyclerViewListener.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** The caller changed the group list in place: show it again. */
    public void notifyRecyclerViewData() {
        notifyDataSetChanged();
    }

    /** {group index, child index or -1 for the group row} of a list position. */
    private int[] locate(int position) {
        int row = 0;
        for (int g = 0; g < allDatas.size(); g++) {
            if (row == position) {
                return new int[]{g, -1};
            }
            row++;
            RecyclerViewData group = allDatas.get(g);
            if (group.isExpand()) {
                int count = group.getChildDatas().size();
                if (position < row + count) {
                    return new int[]{g, position - row};
                }
                row += count;
            }
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerViewData group : allDatas) {
            count += 1 + (group.isExpand() ? group.getChildDatas().size() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? BaseViewHolder.VIEW_TYPE_PARENT : BaseViewHolder.VIEW_TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == BaseViewHolder.VIEW_TYPE_PARENT ? getGroupView(parent) : getChildView(parent);
        VH holder = createRealViewHolder(ctx, view, viewType);
        View target = viewType == BaseViewHolder.VIEW_TYPE_PARENT ? holder.groupView : holder.childView;
        target.setOnClickListener(v -> onRowClick(holder, v));
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        RecyclerViewData group = allDatas.get(at[0]);
        if (at[1] < 0) {
            onBindGroupHolder((VH) holder, at[0], position, (T) group.getGroupData());
        } else {
            onBindChildpHolder((VH) holder, at[0], at[1], position, (S) group.getChildDatas().get(at[1]));
        }
    }

    private void onRowClick(VH holder, View view) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int[] at = locate(position);
        if (at[1] >= 0) {
            itemClickListener.onChildItemClick(position, at[0], at[1], view);
            return;
        }
        itemClickListener.onGroupItemClick(position, at[0], view);
        RecyclerViewData group = allDatas.get(at[0]);
        int count = group.getChildDatas().size();
        group.setExpand(!group.isExpand());
        if (group.isExpand()) {
            notifyItemRangeInserted(position + 1, count);
        } else {
            notifyItemRangeRemoved(position + 1, count);
        }
    }
}
