/*
 * Renders one item_my_order3 row per OrderInfoResponseBean. Each bind fills in the order number,
 * order time, departure time, route and station. It then counts the order's tickets to decide
 * which refund and change buttons to show and what status text to display. The state string from
 * getOrderStateNew picks the status label, its colour and the mode passed to the holder's
 * updateContainers. Button clicks reach the OrderCallback in listener through small listener
 * objects created on every bind.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rm.bus100.R;
import com.rm.bus100.callback.OrderCallback;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.StringUtils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private Context context;
    private List<OrderInfoResponseBean> orders;
    private LayoutInflater inflater;
    /**
     * The field is package-visible so that the click listener classes can reach the callback
     * through the adapter.
     */
    OrderCallback listener;
    public OrderListAdapter(List<OrderInfoResponseBean> orders, Context context, OrderCallback listener) {
        this.context = context;
        this.listener = listener;
        this.orders = orders;
        inflater = LayoutInflater.from(this.context);
    }

    public List<OrderInfoResponseBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderInfoResponseBean> orders){
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position, not the order; getOrders gives access to the beans.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final OrderInfoResponseBean bean = orders.get(position);
        final OrderStatusViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_order3, null);
            holder = new OrderStatusViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderStatusViewHolder) convertView.getTag();
        }
        //订单号
        String orderNoStr = StringUtils.isEmpty(bean.getSubOrderId()) ? String.format(context.getResources().getString(R.string.fmt_string),bean.getOrderId()) : String.format(context.getResources().getString(R.string.fmt_string),bean.getSubOrderId());
        holder.orderIdView.setText(orderNoStr);
        //订单状态
        holder.statusTipView.setTextColor(0xFFFF7575);
        holder.orderTimeView.setText("下单时间:" + bean.getOrderTime());
        //发车时间
        holder.departureTimeView.setText(bean.getSendDate() + " " + bean.getSendTime());
        //发车城市或站点--站点
        holder.stationView.setText(bean.getSendCityName() + "--" + bean.getEndPortName());
        holder.peopleNumberView.setText(bean.getBillNum());
        //发车点名称
        holder.startStationView.setText(bean.getSendStationName());

        //是否允许改签，退票
        boolean allowRefund = false;//是否允许退票
        boolean allowChange = false;//是否允许改签
        int changedCount =0;//改签票数
        int refundedCount = 0;//退票数
        // Example: ticket A is changed, allows refund and has original status; B is refunded; C
        // allows change. This gives changedCount 1, refundedCount 1, allowRefund true and
        // allowChange true.
        for (ContactInfo contact : bean.getDetailList()) {
            if (contact.getOrderChangeTicket() != null) {
                changedCount++;
            }
            if (contact.isRefund()) {//退费
                refundedCount++;
            }
            if (contact.isAllowRefund() && contact.isOriginalStatus())//允许退票,退票按钮
                allowRefund = true;
            // Once one ticket allows a change, the flag stays true, and later tickets cannot reset
            // it.
            allowChange = !contact.isAllowChange() ? allowChange : true;//允许改签,改签按钮
        }

        if ("4".equals(bean.getOrderStateNew())) {//出票成功
            holder.updateContainers(1);
            holder.statusTipView.setText("购票成功");
            holder.statusTipView.setTextColor(0xFF808080);
            //退票
            if (allowRefund) {
                holder.refundButton.setVisibility(View.VISIBLE);
                holder.refundButton.setEnabled(true);
            } else
                holder.refundButton.setVisibility(View.GONE);
            //改签
            if (allowChange) { //任意一张票符合改签条件，按钮可用,显示“申请改签”按钮
                holder.changeButton.setVisibility(View.VISIBLE);
                holder.changeButton.setEnabled(true);
            } else
                holder.changeButton.setVisibility(View.GONE);

            //已改签或已退票
            if (changedCount > 0 || refundedCount > 0) {
                holder.statusTipView.setTextColor(0xFF808080);
                if (changedCount > 0) {//如果有已改签，显示“已改签**张”
                    if (refundedCount > 0)
                        holder.statusTipView.setText("已退票" + refundedCount + "张 已改签" + changedCount + "张");
                    else
                        holder.statusTipView.setText("已改签" + changedCount + "张");
                } else { //否则显示“已退票**张”
                    if (refundedCount > 0)
                        holder.statusTipView.setText("已退票" + refundedCount + "张");
                }
            }
        } else if ("1".equals(bean.getOrderStateNew())) {//正在出票
            // The modes passed to updateContainers are 1 for issued orders, 2 for awaiting
            // payment, and 3 for issuing and for both failure states.
            holder.updateContainers(3);
            holder.statusTipView.setText("正在出票...");
            holder.statusTipView.setTextColor(0xFFFEBF00);
        } else if ("2".equals(bean.getOrderStateNew())) {//订单状态2
            holder.statusTipView.setText("出票失败");
            holder.statusTipView.setTextColor(0xFFFF7575);
            holder.updateContainers(3);
        } else if ("0".equals(bean.getOrderStateNew())) {//订单状态0，待支付
            holder.statusTipView.setText("等待支付");
            holder.statusTipView.setTextColor(0xFFFF7575);
            holder.updateContainers(2);
        } else if ("3".equals(bean.getOrderStateNew())) {//订单状态3
            holder.statusTipView.setText("出票失败");
            holder.statusTipView.setTextColor(0xFFFF7575);
            holder.updateContainers(3);
        }

        // Listeners are set again on every bind so a recycled row acts on its current order. The
        // change button receives the position, while the other buttons receive the bean.
        holder.refundButton.setOnClickListener(new OrderRefundClickListener(this, bean));
        holder.changeButton.setOnClickListener(new PositionClickListener(this, position));
        holder.cancelButton.setOnClickListener(new OrderIdClickListener(this, bean));
        holder.payButton.setOnClickListener(new OrderClickListener(this, bean));
        return convertView;
    }
}
