/*
 * Shows a screen with a code image whose long press opens a bottom popup with three rows: save the
 * image to the gallery, open a chat link in the com.whatsapp app, or cancel. initData builds the
 * popup rows from two index-paired arrays and creates the popup before wiring the long-press
 * listener that shows it. Saving decodes the image resource, writes it on a worker thread into the
 * external folder picked by getDCIM, and asks the media scanner to index it. The result is then
 * reported with a toast on the main thread.
 */
package com.zalraNia.nightVison.main.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.adapter.PopupwindowList;
import com.zalraNia.nightVison.main.baseTools.BaseActivity;
import com.zalraNia.nightVison.main.baseTools.CCSPopupWindow;
import com.zalraNia.nightVison.main.bean.PopupwindowBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WhatsApp_US extends BaseActivity implements View.OnClickListener {
    /**
     * Created once in initDAPopupWindow and reused for every long press and item click.
     */
    private CCSPopupWindow mpopDA;//长按弹窗
    /**
     * Row labels, filled in initData and paired by index with doorAdvertDataId, so both arrays
     * must keep the same length.
     */
    private String[] doorAdvertData = new String[3];
    private String[] doorAdvertDataId = {"1", "2", "3"};
    private ImageView ewm;

    @Override
    protected int initView() {
        return R.layout.activity_whatsapp_us;
    }

    @Override
    protected void initData() {
        initTitleBar();
        tv_titleContent.setText(getResources().getString(R.string.ccs));
        ewm = findViewById(R.id.ewm);
        doorAdvertData[0]= getResources().getString(R.string.saveToAlbum);
        doorAdvertData[1]= getResources().getString(R.string.ScanCode);
        doorAdvertData[2]= getResources().getString(R.string.qx);

        // Row i gets label doorAdvertData[i] and value doorAdvertDataId[i]; for example, row 0
        // pairs the save label with "1".
        List<PopupwindowBean> data = new ArrayList<PopupwindowBean>();
        for (int i = 0; i < doorAdvertData.length; i++) {
            PopupwindowBean popupwindowBean = new PopupwindowBean();
            popupwindowBean.setName(doorAdvertData[i]);
            popupwindowBean.setValue(doorAdvertDataId[i]);
            data.add(popupwindowBean);
        }
        // mpopDA is created here, so it already exists when the long-press listener below reads
        // it.
        initDAPopupWindow(data);
        ewm.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The popup is anchored to the root view id main and sits at the bottom center
                // with no offset.
                mpopDA.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    private void initDAPopupWindow(List<PopupwindowBean> data) {
        mpopDA = new CCSPopupWindow(this, data);
        mpopDA.popupwindowList.setOnItemClickListener(new PopupwindowList.OnItemClickListener() {
            @Override
            public void onClick(int po, PopupwindowBean pwb) {
                // Only the position is checked, not the row value; position 2, the cancel row,
                // matches neither branch and just reaches the dismiss below.
                if (po == 0) {
                    saveImage(R.mipmap.ewm);
                } else if (po == 1) {
                    chatInWhatsApp(WhatsApp_US.this,"+15550100000");
                }
                // Runs for every row, so the popup closes after any choice.
                mpopDA.dismiss();
            }
        });
    }
    private void saveImage(int imgId) {
        // The bitmap is decoded on the calling thread; only the file write runs on the worker
        // thread.
        final Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), imgId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = saveImageToGallery(bitmap, WhatsApp_US.this);

                // The toast is shown on the main thread, and this worker thread ends.
                runOnUiThread(() -> {
                    if (result) {
                        Toast.makeText(WhatsApp_US.this, getResources().getString(R.string.SaveSuccessful), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(WhatsApp_US.this, getResources().getString(R.string.SaveFailed), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }

    /**
     * Returns true only when compress reports success and no exception is thrown while writing,
     * flushing or closing the stream.
     */
    public boolean saveImageToGallery(Bitmap bmp, Context context) {
        // 首先保存图片
        File dcim = new File(getDCIM());
        if (!dcim.exists()) {
            dcim.mkdir();
        }

        // Millisecond timestamps keep successive saves from overwriting each other unless two land
        // in the same millisecond.
        String fileName = System.currentTimeMillis() + ".png";

        File file = new File(dcim, fileName);
        boolean saved = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // 其次把文件插入到系统图库
            boolean isSavedSuccessfully = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);//保存成功为true，失败false
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            // Asks the media scanner to index the new file so gallery apps can list it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSavedSuccessfully){
                saved = true;
            }else {
                saved = false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            saved = false;
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }

        if (saved) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prefers an existing lowercase dcim folder, otherwise uses DCIM, creating it when absent.
     * Returns an empty string when external storage is not mounted or DCIM cannot be created.
     */
    public String getDCIM() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            String picString_sles = Environment.getExternalStorageDirectory().getPath() + "/dcim";
            File dcim = new File(picString_sles);
            if (!dcim.exists()) {// 这里判断是DCIM还是dcim
                String picString_big = Environment.getExternalStorageDirectory().getPath() + "/DCIM";
                File DCIM = new File(picString_big);
                if (!DCIM.exists()) {
                    if (DCIM.mkdir()) {
                        return picString_big;
                    } else {
                        return "";
                    }
                } else {
                    return picString_big;
                }
            } else {
                return picString_sles;
            }
        } else {
            return "";
        }
    }
    public void chatInWhatsApp(Context mContext, String mobileNum) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + mobileNum));
            // Restricting the intent to this package keeps the link out of any browser; if the
            // package is not installed, startActivity throws, and the catch below shows the
            // NoWhatsApp toast.
            intent.setPackage("com.whatsapp");
            mContext.startActivity(intent);
        } catch (Exception e) {
            showToast(R.string.NoWhatsApp);
            e.printStackTrace();
        }
    }


}
