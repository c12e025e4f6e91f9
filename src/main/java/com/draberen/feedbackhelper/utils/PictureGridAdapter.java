package com.draberen.feedbackhelper.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draberen.feedbackhelper.IdRes;
import com.draberen.feedbackhelper.LayoutRes;

import java.util.ArrayList;

/**
 * The attached screenshots of a feedback report, as a grid with a delete button on each.
 */
public class PictureGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Never null, because setImagePaths ignores null.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();

    public PictureGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept as given, not copied. Its entries must be path strings, because getView
     * reads them as such. Null keeps the current list but still refreshes the grid.
     */
    @SuppressWarnings("unchecked")
    public void setImagePaths(ArrayList paths) {
        if (paths != null) {
            imagePaths = paths;
        }
        notifyDataSetChanged();
    }

    /**
     * This is the live list, and SubmitClickListener hands it on as it is.
     */
    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    /**
     * A null path, or one already attached, is ignored, so adding the same path twice attaches it
     * once.
     */
    public void addImage(String path) {
        if (path != null && !imagePaths.contains(path)) {
            imagePaths.add(path);
            notifyDataSetChanged();
        }
    }

    public void clearImages() {
        imagePaths.clear();
        notifyDataSetChanged();
    }

    public boolean hasNoImages() {
        return imagePaths.isEmpty();
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows get the new image and a new delete listener each time. A path that can't
        // be decoded shows an empty image.
        View view = convertView != null ? convertView : View.inflate(context, LayoutRes.grid_view_item, null);
        ((ImageView) view.findViewById(IdRes.grid_item)).setImageBitmap(
                BitmapFactory.decodeFile(imagePaths.get(position)));
        // position is the row's current entry. Removing it shifts the later entries down, and the
        // refresh rebinds every row.
        view.findViewById(IdRes.grid_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePaths.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
