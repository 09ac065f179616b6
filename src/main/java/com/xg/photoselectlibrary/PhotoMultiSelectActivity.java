package com.xg.photoselectlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.xg.photoselectlibrary.inner.AlbumBean;
import com.xg.photoselectlibrary.inner.AlbumData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多选照片: 从全部照片中选, 最多 totalNum - currentSelectNum 张, 结果为 picUrls(路径列表)
 */
public class PhotoMultiSelectActivity extends AppCompatActivity {

    public static final String EXTRA_CURRENT_NUM = "currentSelectNum";
    public static final String EXTRA_TOTAL_NUM = "totalNum";
    public static final String RESULT_PIC_URLS = "picUrls";

    protected final List<String> mPhotos = new ArrayList<>();
    protected final ArrayList<String> mSelected = new ArrayList<>();
    protected int mMaxCount;
    protected Button mBtnDone;
    protected PhotoAdapter mAdapter;

    public static void startForResult(Activity activity, int requestCode, int currentSelectNum, int totalNum) {
        Intent intent = new Intent(activity, PhotoMultiSelectActivity.class);
        intent.putExtra(EXTRA_CURRENT_NUM, currentSelectNum);
        intent.putExtra(EXTRA_TOTAL_NUM, totalNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxCount = Math.max(0, getIntent().getIntExtra(EXTRA_TOTAL_NUM, 9) - getIntent().getIntExtra(EXTRA_CURRENT_NUM, 0));
        List<AlbumBean> albums = AlbumData.getAlbumList(this);
        mPhotos.addAll(albums.get(0).getPhotoList());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mBtnDone = new Button(this);
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishWithSelected();
            }
        });
        root.addView(mBtnDone, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mPhotos.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.pst_no_photo);
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            GridView grid = new GridView(this);
            grid.setNumColumns(3);
            grid.setHorizontalSpacing(4);
            grid.setVerticalSpacing(4);
            mAdapter = new PhotoAdapter();
            grid.setAdapter(mAdapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    onPhotoClick(mPhotos.get(position));
                }
            });
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        updateDone();
    }

    /** 点选照片: 切换选中, 超出上限时提示 */
    protected void onPhotoClick(String path) {
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxCount) {
            Toast toast = Toast.makeText(this, getString(R.string.pst_max_photo, mMaxCount), Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        } else {
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    protected void updateDone() {
        mBtnDone.setText(getString(R.string.pst_done, mSelected.size(), mMaxCount));
        mBtnDone.setEnabled(!mSelected.isEmpty());
    }

    private void finishWithSelected() {
        Intent data = new Intent();
        data.putStringArrayListExtra(RESULT_PIC_URLS, mSelected);
        setResult(RESULT_OK, data);
        finish();
    }

    protected class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 300;
                cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            String path = mPhotos.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            Glide.with(image).load(new File(path)).centerCrop().into(image);
            // 选中的照片加蓝色遮罩
            cell.setForeground(mSelected.contains(path) ? new android.graphics.drawable.ColorDrawable(Color.parseColor("#663F8CFF")) : null);
            return cell;
        }
    }
}
