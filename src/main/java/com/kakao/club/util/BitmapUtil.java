/*
 * Image helpers for community posts: URL checks, an ImageVO built from a local file, sizing for a
 * single post image, scaling, JPEG compression, and saving bitmaps or GIFs to a pictures
 * directory. Each save method gets a timestamped file from newGalleryFile, writes to it and closes
 * the stream in finally. It then broadcasts a media scan and returns the absolute path; on
 * IOException it returns an empty string. Animated GIFs from android-gif-drawable are re-encoded
 * frame by frame through the nested GifWriter, while Glide's GifDrawable bytes are copied without
 * change.
 */
package com.kakao.club.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.club.vo.ImageVO;
import com.telsarel.broker.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 社区图片工具：帖子图片尺寸、保存到相册、压缩
 */
public class BitmapUtil {
    /**
     * 分享图标等压缩后的目标大小
     */
    private static final int COMPRESS_MAX_KB = 100;

    /**
     * 链接是否指向图片
     */
    public static boolean isPhotoUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = url.toLowerCase(Locale.ENGLISH);
        int query = path.indexOf('?');
        // Drops the query string so that, for example, "a.PNG?x=1" is checked as "a.png" and
        // matches.
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
                || path.endsWith(".gif") || path.endsWith(".webp") || path.endsWith(".bmp");
    }

    /**
     * 本地图片发帖：图片地址为本地路径，宽高取自图片文件
     */
    public static ImageVO getImageListByPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions, so no pixel memory is allocated. If decoding fails, outWidth
        // and outHeight are -1, and the Math.max calls below turn them into 0.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        ImageVO imageVO = new ImageVO();
        imageVO.imageUrl = path;
        imageVO.thumbImageUrl = path;
        imageVO.width = Math.max(options.outWidth, 0);
        imageVO.height = Math.max(options.outHeight, 0);
        return imageVO;
    }

    /**
     * 只有一张图时按图片比例显示：长边不超过屏宽的 2/3；特别长的图（高超过宽的 3 倍）
     * 按 1:3 裁切并显示"长图"标记
     */
    public static void showOnePhotoImageView(Context context, ImageView imageView, TextView tvOutShow,
                                             int width, int height, int screenWidth) {
        // For example, screenWidth 1080 gives max 720. All sizes below are integer pixels derived
        // from it.
        int max = screenWidth * 2 / 3;
        int w;
        int h;
        if (width <= 0 || height <= 0) {
            // An unknown size gets a square of half of max, which is 360x360 for a 1080 screen.
            w = h = max / 2;
        } else if (height > width * 3) {
            // A long image gets a one-to-three box of 240x720 for a 1080 screen, and the
            // long-image label is shown.
            w = max / 3;
            h = max;
            tvOutShow.setText(R.string.club_long_image);
            tvOutShow.setVisibility(View.VISIBLE);
        } else if (width >= height) {
            w = max;
            // For example, a 1000x200 image gives 720x144, and the height is then raised to the
            // floor of 240.
            h = Math.max(max * height / width, max / 3);
        } else {
            h = max;
            // For example, a 300x600 image gives a height of 720 and a width of 360.
            w = Math.max(max * width / height, max / 3);
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            params.width = w;
            params.height = h;
            imageView.setLayoutParams(params);
        }
        // CENTER_CROP fills the computed box and crops whatever overflows, so a long image shows
        // its central slice.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * 按比例缩放到给定高度
     */
    public static Bitmap small(Bitmap bitmap, int height) {
        if (bitmap == null || height <= 0 || bitmap.getHeight() == height) {
            return bitmap;
        }
        // The widths are multiplied as ints and then divided as float. For example, 400x300 scaled
        // to height 150 gives 60000 / 300f = 200. The width never drops below 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * height / (float) bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 压成 jpg，质量逐步降低直到不超过 100KB
     */
    public static byte[] compressImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division means up to 100 KB plus 1023 bytes still passes. Quality steps from 100
        // down to 10, at most nine re-encodes. At quality 10 the result is returned even if it is
        // still larger.
        while (out.size() / 1024 > COMPRESS_MAX_KB && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * 把 View 当前的样子存成图片（红包截图分享）
     */
    public static String saveViewBitmap(View view) {
        // A view that has not been laid out returns "", the same value as a failed save.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String path = saveImageToGallery(view.getContext(), bitmap);
        // The bitmap is recycled once the file is written; only the returned path is used
        // afterwards.
        bitmap.recycle();
        return path;
    }

    /**
     * 存到相册目录并通知媒体库
     *
     * @return 文件路径，失败时为空串
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        File file = newGalleryFile(context, ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(out);
        }
        scan(context, file);
        return file.getAbsolutePath();
    }

    /**
     * 动图逐帧写成 gif 存到相册（216 色网格调色板）
     */
    public static String saveGifToGallery(Context context, GifDrawable gifDrawable) {
        File file = newGalleryFile(context, ".gif");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            GifWriter writer = new GifWriter(out, gifDrawable.getIntrinsicWidth(), gifDrawable.getIntrinsicHeight());
            // At least one frame is written, even when the drawable reports zero frames.
            int frames = Math.max(gifDrawable.getNumberOfFrames(), 1);
            for (int i = 0; i < frames; i++) {
                Bitmap frame = gifDrawable.seekToFrameAndGet(i);
                // Frame durations are passed in milliseconds; addFrame converts them to the
                // hundredths of a second that GIF uses.
                writer.addFrame(frame, gifDrawable.getFrameDuration(i));
            }
            writer.finish();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(out);
        }
        scan(context, file);
        return file.getAbsolutePath();
    }

    /**
     * Glide 解码的动图：原始 gif 数据直接写到相册
     */
    public static String saveGifToGallery(Context context, com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable) {
        File file = newGalleryFile(context, ".gif");
        // A read-only view has its own position, so rewinding and reading it leaves the drawable's
        // buffer position untouched.
        java.nio.ByteBuffer buffer = gifDrawable.getBuffer().asReadOnlyBuffer();
        buffer.position(0);
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(out);
        }
        scan(context, file);
        return file.getAbsolutePath();
    }

    private static File newGalleryFile(Context context, String suffix) {
        // mkdirs() also returns false when the directory already exists, so canWrite() is what
        // decides whether the fallback is used.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // 没有公共存储的写权限时（未授权、Android 10 的分区存储）照旧存在应用自己的目录
        if (!dir.mkdirs() && !dir.canWrite()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is the last resort.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The file name is "club_", then the current time in milliseconds, then the given suffix.
        return new File(dir, "club_" + System.currentTimeMillis() + suffix);
    }

    private static void scan(Context context, File file) {
        // The scan broadcast asks the media scanner to index the new file so gallery apps list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    private static void close(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 最简单的 GIF89a 编码：固定 6x6x6 调色板、LZW 压缩、无限循环
     */
    private static class GifWriter {
        private final OutputStream out;
        private final int width;
        private final int height;

        GifWriter(OutputStream out, int width, int height) throws IOException {
            this.out = out;
            // Clamps a zero or negative size to 1, so the pixel buffers in addFrame are never
            // empty.
            this.width = Math.max(width, 1);
            this.height = Math.max(height, 1);
            out.write("GIF89a".getBytes("US-ASCII"));
            writeShort(this.width);
            writeShort(this.height);
            out.write(0xF7); // 全局调色板，256 色
            out.write(0);
            out.write(0);
            // Entries 0 to 215 form 6 levels per channel, with index = r*36 + g*6 + b and each
            // level multiplied by 51. For example, i=215 gives (5,5,5), which is 255,255,255.
            // Entries 216 to 255 are black padding to fill 256 slots.
            for (int i = 0; i < 256; i++) {
                if (i < 216) {
                    out.write(i / 36 * 51);
                    out.write(i / 6 % 6 * 51);
                    out.write(i % 6 * 51);
                } else {
                    out.write(0);
                    out.write(0);
                    out.write(0);
                }
            }
            // NETSCAPE2.0：无限循环
            out.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(new byte[]{0x03, 0x01, 0x00, 0x00, 0x00});
        }

        void addFrame(Bitmap bitmap, int delayMs) throws IOException {
            int[] pixels = new int[width * height];
            // A frame whose size differs from the canvas is scaled to fit, so getPixels below
            // always reads width by height.
            Bitmap frame = bitmap.getWidth() == width && bitmap.getHeight() == height
                    ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] indexed = new byte[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                // Rounds each channel to the nearest of the 6 levels. For example, 200 gives
                // 225/51 = 4, which maps to palette value 204; values 0 to 25 map to 0 and 230 to
                // 255 map to 5. Alpha is ignored.
                int r = (Color.red(c) + 25) / 51;
                int g = (Color.green(c) + 25) / 51;
                int b = (Color.blue(c) + 25) / 51;
                indexed[i] = (byte) (r * 36 + g * 6 + b);
            }
            out.write(new byte[]{0x21, (byte) 0xF9, 0x04, 0x00});
            // The delay is written in hundredths of a second, so 100 ms becomes 10 and anything
            // under 10 ms becomes 0.
            writeShort(Math.max(delayMs, 0) / 10);
            out.write(new byte[]{0x00, 0x00});
            out.write(0x2C);
            // Each frame is placed at the origin and covers the whole canvas.
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            out.write(0);
            writeLzw(indexed);
        }

        void finish() throws IOException {
            out.write(0x3B);
            out.flush();
        }

        private void writeShort(int value) throws IOException {
            out.write(value & 0xFF);
            out.write((value >> 8) & 0xFF);
        }

        /**
         * The bit packer's state is shared by writeCode and writeLzw, and writeLzw resets it at
         * the start of every frame.
         */
        private final ByteArrayOutputStream block = new ByteArrayOutputStream();
        private int bitBuffer;
        private int bitCount;

        private void writeCode(int code, int size) throws IOException {
            // Codes are packed least-significant bit first. For example, the 9-bit clear code 256
            // on an empty buffer emits byte 0x00 and leaves one bit pending.
            bitBuffer |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                block.write(bitBuffer & 0xFF);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }

        private void writeLzw(byte[] data) throws IOException {
            final int minCodeSize = 8;
            // The clear code is 256, the end code is 257 and the first new code is 258. Codes
            // below 256 are the palette indices themselves, so prefix can hold either a raw index
            // or a table code.
            final int clear = 1 << minCodeSize;
            final int end = clear + 1;
            out.write(minCodeSize);
            block.reset();
            bitBuffer = 0;
            bitCount = 0;
            Map<Integer, Integer> table = new HashMap<>();
            int codeSize = minCodeSize + 1;
            int next = end + 1;
            writeCode(clear, codeSize);
            // data is never empty here, because width and height are clamped to at least 1.
            int prefix = data.length > 0 ? data[0] & 0xFF : 0;
            for (int i = 1; i < data.length; i++) {
                int k = data[i] & 0xFF;
                // The key packs the current prefix, at most 4095, together with the next byte into
                // one int.
                Integer code = table.get((prefix << 8) | k);
                if (code != null) {
                    prefix = code;
                    continue;
                }
                writeCode(prefix, codeSize);
                // Codes are at most 12 bits, which allows 4096 entries. When the table is full, a
                // clear code is written and the table and code width start over.
                if (next < 4096) {
                    table.put((prefix << 8) | k, next++);
                    // The code width grows once next passes 2^codeSize. For example, at 9 bits it
                    // becomes 10 when next reaches 513.
                    if (next > (1 << codeSize) && codeSize < 12) {
                        codeSize++;
                    }
                } else {
                    writeCode(clear, codeSize);
                    table.clear();
                    codeSize = minCodeSize + 1;
                    next = end + 1;
                }
                prefix = k;
            }
            writeCode(prefix, codeSize);
            writeCode(end, codeSize);
            // Flushes the final partial byte; its unused high bits are zero.
            if (bitCount > 0) {
                block.write(bitBuffer & 0xFF);
            }
            byte[] bytes = block.toByteArray();
            // Splits the data into sub-blocks of at most 255 bytes, each preceded by its length.
            // For example, 600 bytes are written as blocks of 255, 255 and 90, and a zero byte
            // ends the sequence.
            for (int offset = 0; offset < bytes.length; offset += 255) {
                int len = Math.min(255, bytes.length - offset);
                out.write(len);
                out.write(bytes, offset, len);
            }
            out.write(0);
        }
    }
}
