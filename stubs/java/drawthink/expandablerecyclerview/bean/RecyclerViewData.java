// Stand-in for drawthink's expandable RecyclerView: drawthink.expandablerecyclerview.bean.RecyclerViewData
// (one group: its data, its children and whether it is expanded).
package drawthink.expandablerecyclerview.bean;

import java.util.List;

public class RecyclerViewData<T, S> {
    private final T groupData;
    private final List<S> childDatas;
    private boolean expand;

    public RecyclerViewData(T groupData, List<S> childDatas, boolean isExpand) {
        this.groupData = groupData;
        this.childDatas = childDatas;
        this.expand = isExpand;
    }

    public T getGroupData() {
        return groupData;
    }

    public List<S> getChildDatas() {
        return childDatas;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
