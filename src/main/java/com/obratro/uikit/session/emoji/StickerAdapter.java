/*
 * Supplies one page of a sticker category to an adapter view: each instance covers at most eight
 * stickers starting at startIndex. A picker can split a category into pages by creating adapters
 * with successive offsets. Positions become category indices by adding startIndex. Each cell loads
 * its thumbnail through Glide from the URI that StickerManager builds from the sticker's category
 * and name.
 */
package com.obratro.uikit.session.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obratro.uikit.R;

public class StickerAdapter extends BaseAdapter {
    private Context context;
    private StickerCategory category;
    private int startIndex;

    public StickerAdapter(Context context, StickerCategory category, int startIndex) {
        this.context = context;
        this.category = category;
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // Page size is capped at eight; for example, 20 stickers with startIndex 16 gives min(4,
        // 8) = 4 cells, while startIndex 8 gives 8.
        return Math.min(category.getStickers().size() - startIndex, 8);
    }

    @Override
    public Object getItem(int position) {
        return category.getStickers().get(startIndex + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute index in the category, not the position within the page.
        return startIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StickerViewHolder holder = null;
        View view = convertView;

        if (view == null) {
            view = View.inflate(context, R.layout.im_sticker_picker_view, null);
            holder = new StickerViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.sticker_thumb_image);
            holder.descLabel = (TextView) view.findViewById(R.id.sticker_desc_label);
            view.setTag(holder);
        } else {
            holder = (StickerViewHolder) view.getTag();
        }

        int index = startIndex + position;

        // When the computed index runs past the list, the view is returned unchanged and keeps
        // whatever a reused view last showed.
        if (index >= category.getStickers().size()) {
            return view;
        }
        // 根据位移量找到StickerItem
        StickerItem item = (StickerItem) category.getStickers().get(index);
        if (item == null) {
            return view;
        }

        // Disk caching and animation are turned off, and a failed load shows the default failure
        // drawable.
        Glide.with(context).load(StickerManager.getInstance().getStickerUri(item.getCategory(), item.getName())).error(R.drawable.im_default_img_failed)
                .diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
                .into(holder.imageView);

        // description label is not shown
        holder.descLabel.setVisibility(View.GONE);

        return view;
    }

    class StickerViewHolder {
        public ImageView imageView;
        public TextView descLabel;
    }
}
