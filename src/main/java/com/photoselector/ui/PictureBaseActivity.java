package com.photoselector.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import com.alvetia.lovehotel.R;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.BaseAdapter;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.view.ViewGroup;
import android.view.View;
import android.content.Context;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.PhotoItem;

/**
 * 选图基类：拍照或从相册选图，结果交给子类的回调
 */
public class PictureBaseActivity extends AppCompatActivity {

    /** 头像：结果为 Bitmap，回调 updateUserPhoto */
    public static final int TYPE_AVATAR = 3;
    /** 已选的图片 */
    public List<PhotoItem> aDatas = new ArrayList<PhotoItem>();
    private GridView photoGrid;
    /** 单张图片：回调 selectSingglePhoto */
    public static final int TYPE_SINGLE = 6;
    /** 多张图片：回调 addAlbumPhoto */
    public static final int TYPE_ALBUM = 7;

    private static final int REQUEST_CAMERA = 0x3101;
    private static final int REQUEST_ALBUM = 0x3102;
    private static final int AVATAR_MAX_SIZE = 800;

    private int pickType = TYPE_SINGLE;
    private int maxCount = 1;

    /**
     * 弹出“拍照 / 从相册选择”
     *
     * @param type     TYPE_AVATAR、TYPE_SINGLE 或 TYPE_ALBUM
     * @param maxCount 最多选几张
     */
    public void addPicButtonAction(int type, int maxCount) {
        this.pickType = type;
        this.maxCount = Math.max(1, maxCount);
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, pickType == TYPE_ALBUM && PictureBaseActivity.this.maxCount > 1);
                            startActivityForResult(intent, REQUEST_ALBUM);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<String> paths = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            Bundle extras = data.getExtras();
            Object bitmap = extras == null ? null : extras.get("data");
            if (bitmap instanceof Bitmap) {
                paths.add(saveBitmap((Bitmap) bitmap));
            }
        } else if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount() && paths.size() < maxCount; i++) {
                paths.add(copyToCache(data.getClipData().getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            paths.add(copyToCache(data.getData()));
        }
        paths.removeAll(Collections.singleton((String) null));
        if (paths.isEmpty()) {
            return;
        }
        if (pickType == TYPE_AVATAR) {
            updateUserPhoto(decodeScaled(paths.get(0)));
        } else if (pickType == TYPE_ALBUM) {
            ArrayList<PhotoItem> photos = new ArrayList<>();
            for (String path : paths) {
                photos.add(new PhotoItem(path));
            }
            addAlbumPhoto(photos);
        } else {
            selectSingglePhoto(paths.get(0));
        }
    }

    /**
     * 发布页的选图模块：在 R.id.photo_module 里放一个图片网格，末尾是添加按钮，最多 max 张
     */
    public void photoModule(final Context context, final int max, int spacing, int padding, int columns) {
        ViewGroup container = (ViewGroup) findViewById(R.id.photo_module);
        if (container == null) {
            return;
        }
        photoGrid = new GridView(context);
        photoGrid.setNumColumns(columns);
        photoGrid.setHorizontalSpacing(spacing);
        photoGrid.setVerticalSpacing(spacing);
        photoGrid.setPadding(padding, padding, padding, padding);
        final int size = (getResources().getDisplayMetrics().widthPixels - 2 * padding - (columns - 1) * spacing) / columns;
        photoGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return aDatas.size() < max ? aDatas.size() + 1 : aDatas.size();
            }

            @Override
            public Object getItem(int position) {
                return position < aDatas.size() ? aDatas.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (position < aDatas.size()) {
                    image.setImageBitmap(decodeScaled(aDatas.get(position).getPath()));
                } else {
                    image.setImageResource(android.R.drawable.ic_input_add);
                }
                return image;
            }
        });
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < aDatas.size()) {
                    Intent intent = new Intent(context, PhotoPreviewActivity.class);
                    intent.putExtra("photos", new ArrayList<PhotoItem>(aDatas));
                    intent.putExtra("position", position);
                    startActivity(intent);
                } else {
                    addPicButtonAction(TYPE_ALBUM, max - aDatas.size());
                }
            }
        });
        container.removeAllViews();
        container.addView(photoGrid);
    }

    /** 头像图片已选好 */
    public void updateUserPhoto(Bitmap bitmap) {
    }

    /** 单张图片已选好 */
    public void selectSingglePhoto(String path) {
    }

    /** 多张图片已选好：记入已选图片 */
    public void addAlbumPhoto(ArrayList<PhotoItem> photos) {
        if (aDatas == null) {
            aDatas = new ArrayList<PhotoItem>();
        }
        aDatas.addAll(photos);
        if (photoGrid != null) {
            ((BaseAdapter) photoGrid.getAdapter()).notifyDataSetChanged();
        }
    }

    private File newCacheFile() {
        return new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
    }

    private String saveBitmap(Bitmap bitmap) {
        File file = newCacheFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private String copyToCache(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = newCacheFile();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > AVATAR_MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
