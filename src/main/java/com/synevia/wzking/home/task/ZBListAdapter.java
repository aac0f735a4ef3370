/*
 * Adapter for the ZB task list. Rows come from the DataLoader held by BaseRecyclerViewAdapter, and
 * ViewHolder draws each ZbTaskListBean with its reward, name, logo, description, a
 * status-dependent button image and an optional new badge. Binding fetches the item from
 * dataLoader.getData() by position, while the divider rule uses dataLoader.getLastIndex(), so both
 * must describe the same list. A button tap either shows a toast or passes the item to
 * ZBTaskNavigator.openTask.
 */
package com.synevia.wzking.home.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.download.update.DataLoader;
import app.download.update.ImageLoader;
import app.download.update.RippleUtils;
import app.download.update.ToastUtils;
import app.download.update.ZBTaskNavigator;

import com.liquid.box.BaseApplication;
import com.liquid.box.base.baseadapter.BaseRecyclerViewAdapter;
import com.liquid.box.base.baseadapter.BaseViewHolder;
import com.synevia.wzking.R;
import com.synevia.wzking.home.task.entity.ZBTaskEntry;

import java.util.List;
import java.util.Objects;

public class ZBListAdapter extends BaseRecyclerViewAdapter<ZBListAdapter.ViewHolder> {

    public ZBListAdapter(Context context, DataLoader dataLoader) {
        super(context, dataLoader);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tast_new_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        if (dataLoader != null) {
            // A raw List from the loader. When the loader or its data is null, nothing is bound
            // and the recycled row keeps its old content.
            List data = dataLoader.getData();
            if (data != null) {
                holder.bind(data.get(position), position, this);
            }
        }
    }

    @Override
    public int getItemViewTypeAt(int position) {
        // Every row uses the same layout, so there is a single view type.
        return 0;
    }

    public class ViewHolder extends BaseViewHolder<ZBTaskEntry.DataBean.ZbTaskDataBean.ZbTaskListBean> {

        private TextView rewardNum;
        private ImageView headImage;
        private TextView title;
        private TextView desc;
        private ImageView taskButton;
        private View divider;
        private ImageView newBadge;

        public ViewHolder(View itemView) {
            super(itemView);
            rewardNum = itemView.findViewById(R.id.tv_reward_num);
            title = itemView.findViewById(R.id.tv_task_title);
            taskButton = itemView.findViewById(R.id.ib_task_btn);
            desc = itemView.findViewById(R.id.tv_task_desc);
            headImage = itemView.findViewById(R.id.img_head);
            divider = itemView.findViewById(R.id.view_line);
            newBadge = itemView.findViewById(R.id.img_new);
            RippleUtils.applyRipple(itemView, R.drawable.ripple_bg_task);
        }

        @Override
        public void bind(final ZBTaskEntry.DataBean.ZbTaskDataBean.ZbTaskListBean item, int position, RecyclerView.Adapter adapter) {
            if (item != null) {
                // The award value is followed by a fixed suffix, so an award of 5 shows as 5 plus
                // that suffix.
                rewardNum.setText(item.getAward() + "佣金");
                title.setText(item.getName());
                ImageLoader.load(headImage, item.getLogo());
                desc.setText(item.getDesc());
                int status = item.getStatus();
                // Statuses 0 to 4 each choose a button image. Any other value sets no image, so a
                // recycled holder keeps its previous one.
                switch (status) {
                    case 0:
                        taskButton.setImageResource(R.drawable.icon_task_btn_mt);
                        break;
                    case 1:
                        taskButton.setImageResource(R.drawable.icon_task_btn_wc);
                        break;
                    case 2:
                        taskButton.setImageResource(R.drawable.icon_task_btn_sc);
                        break;
                    case 3:
                        taskButton.setImageResource(R.drawable.icon_task_btn_sh);
                        break;
                    case 4:
                        taskButton.setImageResource(R.drawable.icon_task_btn_lq);
                        break;
                }
                taskButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is read when the button is tapped, not when the row is bound.
                        // Statuses 3 and 0 only show a long toast; any other status, such as 1, 2
                        // or 4, opens the task.
                        if (item.getStatus() == 3) {
                            ToastUtils.show(BaseApplication.getContext(), "任务审核中，请稍后", Toast.LENGTH_LONG);
                            return;
                        }
                        if (item.getStatus() == 0) {
                            ToastUtils.show(BaseApplication.getContext(), "任务已完成了，请明天再来", Toast.LENGTH_LONG);
                            return;
                        }
                        ZBTaskNavigator.openTask(ZBListAdapter.this.context, item);
                    }
                });
                // 最后一个去除分割线
                if (position == ZBListAdapter.this.dataLoader.getLastIndex()) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                // Objects.equals accepts a null tag_type, which hides the badge just like any
                // value other than "new".
                if (Objects.equals(item.getTag_type(), "new")) {
                    newBadge.setVisibility(View.VISIBLE);
                } else {
                    newBadge.setVisibility(View.GONE);
                }
            }
        }
    }
}
