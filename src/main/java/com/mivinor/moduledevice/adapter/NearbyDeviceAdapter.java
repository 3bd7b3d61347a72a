/*
 * Lists nearby devices in a RecyclerView. Each row shows a signal label worked out from the
 * device's RSSI, the device's MAC, and one action button whose text depends on the id passed to
 * the constructor. While the button is held down, refreshes through canNotiviy are skipped so the
 * row is not rebound under the finger. They resume 500 ms after release or cancel. Button clicks
 * go to the listener set with setItemClick, and the list is shared with the caller rather than
 * copied.
 */
package com.mivinor.moduledevice.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivinor.lib_common.bean.Device;
import com.mivinor.lib_common.listener.IDialogResultListener;
import com.mivinor.lib_common.utils.RssiUtil;
import com.mivinor.moduledevice.R;

import java.util.List;

/**
 * 设备
 */

public class NearbyDeviceAdapter extends RecyclerView.Adapter<NearbyDeviceAdapter.IdentityViewHolder> {
    private List<Device> data;
    private Context context;
    private IDialogResultListener<Device> resultListener;
    /**
     * Only canNotiviy checks this flag; addAll and remove refresh the list whatever its value.
     */
    private boolean isCanRefresh = true;//设置是否能刷新
    /**
     * This is set once in the constructor, so every row gets the same button text.
     */
    private long mDeviceId;//-1 显示开启，-2 显示关闭，其他显示绑定

    public NearbyDeviceAdapter(Context context, List<Device> data, long deviceId) {
        this.data = data;
        this.context = context;
        this.mDeviceId = deviceId;
    }

    public void setCanRefresh(boolean canRefresh) {
        isCanRefresh = canRefresh;
    }

    /**
     * Callers use this instead of notifyDataSetChanged so that updates are dropped while the
     * button is pressed.
     */
    public void canNotiviy() {
        if (isCanRefresh) {
            notifyDataSetChanged();
        }
    }

    public void setItemClick(IDialogResultListener<Device> resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public IdentityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_nearby_device, parent, false);
        return new IdentityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IdentityViewHolder holder, final int position) {

        int rssi = data.get(position).getRssi();

        // The result of getDistance is compared against 3 and 10. For example, 2 gives "强", 3
        // through 10 give "中", and 11 gives "弱".
        if (RssiUtil.getDistance(rssi) < 3) {
            holder.tvSignal.setText("强");
        } else if (RssiUtil.getDistance(rssi) >= 3 && RssiUtil.getDistance(rssi) <= 10) {
            holder.tvSignal.setText("中");
        } else {
            holder.tvSignal.setText("弱");
        }
        Device device = data.get(position);
        holder.tvMac.setText(device.getMac());

        if (mDeviceId == -1) {
            holder.btnBind.setText("开启");
        } else if (mDeviceId == -2) {
            holder.btnBind.setText("关闭");
        } else {
            holder.btnBind.setText("绑定");
        }

        // Returning false leaves the touch unconsumed, so the click listener below still fires.
        holder.btnBind.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setCanRefresh(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    resetListRefreshState();
                    break;
            }
            return false;
        });

        // setItemClick must be called before the first click. The row reports the device it shows.
        holder.btnBind.setOnClickListener(v -> resultListener.onDataResult(device));
    }

    private void resetListRefreshState() {
        // The handler runs on the looper of the calling thread, which is the touch thread here.
        // 500 ms after the button is released, refresh is allowed again and the list is redrawn,
        // showing any data changed while paused.
        new Handler().postDelayed(() -> {
            setCanRefresh(true);
            canNotiviy();
        }, 500);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data == null ? 0 : data.size();
    }

    /**
     * This is the live list held by the adapter, so changes to it show up on the next refresh.
     */
    public List<Device> getAllDevice() {
        return data;
    }

    public void addAll(List<Device> devices) {
        if (devices != null) {
            data.addAll(devices);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the shared list and redraws; it does nothing when the list is null or already empty.
     */
    public void remove() {
        if (data != null && data.size() > 0) {
            data.removeAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the three views of item_nearby_device; the bind button is a plain TextView.
     */
    static class IdentityViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSignal;
        private TextView tvMac;
        private TextView btnBind;

        public IdentityViewHolder(View view) {
            super(view);
            tvSignal = view.findViewById(R.id.tv_signal);
            tvMac = view.findViewById(R.id.tv_mac);
            btnBind = view.findViewById(R.id.btn_bind);
        }
    }

}
