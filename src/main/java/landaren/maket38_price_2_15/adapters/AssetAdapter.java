/*
 * Shows a list of AssetItem in a RecyclerView. Each row is inflated from item_asset, its two views
 * are looked up once in ViewHolder, and onBindViewHolder fills them from the item at that
 * position. getItem lets a caller turn a tapped position back into its item.
 */
package landaren.maket38_price_2_15.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import landaren.maket38_price_2_15.R;

/**
 * Shows each item's picture and name. The list is the caller's own, so changes made to it show
 * after notifyDataSetChanged.
 */
public class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.ViewHolder> {

    private final List<AssetItem> items;

    public AssetAdapter(List<AssetItem> items) {
        this.items = items;
    }

    public AssetItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so the row's layout params are built for it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_asset, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both views are set on every bind, so a recycled row never keeps the picture or name of
        // the item it showed before.
        holder.picture.setImageResource(getItem(position).resId);
        holder.name.setText(getItem(position).name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView picture;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.item_picture);
            name = itemView.findViewById(R.id.item_name);
        }
    }
}
