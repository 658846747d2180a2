/*
 * Keeps its own copy of the channel list, shows it as a four-column grid in a full-screen popup,
 * and reports picks and reorders to the caller's Handler. Call show() before taps can matter,
 * because show() attaches the ItemTouchHelper and creates the popup that a pick dismisses. During
 * a drag, onItemMove reorders the copy and carries the current-channel mark along with it. When
 * the drag ends, the holder's onDragEnd calls back into the adapter, which saves only if a move
 * happened.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import valtalio.cast.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The live tab's channel list, shown in a popup. A tap picks a channel: the handler gets message
 * 212 with its index. A long press starts dragging a channel; when a drag has moved it, the new
 * order of page ids is saved (SharedPreferencesUtils.setShowMenuInfo) and the handler gets 211.
 */
public class ChannelAdapter<T extends ChannelItem> extends RecyclerView.Adapter<ChannelAdapter.ChannelHolder>
        implements ItemMoveAdapter {
    public static final int MSG_ORDER_CHANGED = 211;
    public static final int MSG_CHANNEL_PICKED = 212;

    private final Activity activity;
    /**
     * A copy of the list given, so reorders here leave the caller's list as it was; getChannels
     * returns this copy.
     */
    private final List<T> channels = new ArrayList<>();
    private final Handler handler;
    private final ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemDragCallback());
    private PopupWindow popup;
    /**
     * Position of the channel drawn as selected; show sets it and drags update it.
     */
    private int currentIndex;
    /**
     * Any onItemMove sets it and the end of a drag clears it, so a long press without a move saves
     * nothing.
     */
    private boolean moved;

    public ChannelAdapter(Activity activity, List<T> channels, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        if (channels != null) {
            this.channels.addAll(channels);
        }
    }

    public List<T> getChannels() {
        return this.channels;
    }

    /** Opens the list over the anchor's window, with the current channel marked. */
    public void show(View anchor, int currentIndex) {
        this.currentIndex = currentIndex;
        View content = LayoutInflater.from(this.activity).inflate(R.layout.popup_channel, null);
        RecyclerView list = content.findViewById(R.id.channel_list);
        // Four channels per row.
        list.setLayoutManager(new GridLayoutManager(this.activity, 4));
        list.setAdapter(this);
        // Each show builds a new RecyclerView, so the helper is attached again, to that one.
        this.touchHelper.attachToRecyclerView(list);
        // Full-screen and focusable, so the popup takes the input while it is open.
        this.popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        content.findViewById(R.id.channel_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        this.popup.showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false), this);
    }

    @Override
    public void onBindViewHolder(final ChannelHolder holder, int position) {
        holder.name.setText(this.channels.get(position).getTitle());
        // The selected state marks the current channel, for example index 2 after show(anchor, 2).
        holder.name.setSelected(position == this.currentIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null) {
                    popup.dismiss();
                }
                // The position is read at tap time rather than at binding, so a channel dragged
                // since it was bound reports its current index as arg1.
                handler.obtainMessage(MSG_CHANNEL_PICKED, holder.getAdapterPosition(), 0).sendToTarget();
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                touchHelper.startDrag(holder);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.channels.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Remove-then-insert: moving from 1 to 3 in [A,B,C,D] gives [A,C,D,B].
        T channel = this.channels.remove(fromPosition);
        this.channels.add(toPosition, channel);
        // When the marked channel itself is dragged, the mark goes with it, so it stays on that
        // channel.
        if (this.currentIndex == fromPosition) {
            this.currentIndex = toPosition;
        }
        this.moved = true;
        notifyItemMoved(fromPosition, toPosition);
    }

    /** A drag that moved a channel ends by saving the new order. */
    private void onDragEnd() {
        if (this.moved) {
            this.moved = false;
            saveOrder();
        }
    }

    private void saveOrder() {
        List<String> ids = new ArrayList<>();
        for (T channel : this.channels) {
            // Stored as a JSON array of page ids written as strings, for example ["5","2"], in the
            // list's new order.
            ids.add(String.valueOf(channel.getPage().getId()));
        }
        SharedPreferencesUtils.instance.setShowMenuInfo(this.activity, new Gson().toJson(ids));
        this.handler.sendEmptyMessage(MSG_ORDER_CHANGED);
    }

    static final class ChannelHolder extends RecyclerView.ViewHolder implements DragViewHolder {
        final TextView name;
        private final ChannelAdapter<?> adapter;

        ChannelHolder(View itemView, ChannelAdapter<?> adapter) {
            super(itemView);
            this.name = itemView.findViewById(R.id.channel_name);
            this.adapter = adapter;
        }

        @Override
        public void onDragStart() {
            this.itemView.setAlpha(0.6f);
        }

        @Override
        public void onDragEnd() {
            this.itemView.setAlpha(1f);
            // Lets the adapter save the order once the drag finishes.
            this.adapter.onDragEnd();
        }
    }
}
