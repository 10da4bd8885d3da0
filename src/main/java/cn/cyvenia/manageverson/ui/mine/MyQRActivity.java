/*
 * Shows the logged-in user's name, the account prefixed with "ID:" and a QR code of that account,
 * all read from MyApplication.loginbean when onActivityStart runs. createQRImage turns ZXing's bit
 * matrix into a 400 by 400 black-and-white bitmap. If encoding fails, the exception is only
 * printed and the image view keeps no bitmap. The other overrides hand the base activity its
 * title, layout, enter and exit animations and status-bar color.
 */
package cn.cyvenia.manageverson.ui.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 个人二维码：姓名、账号和账号的二维码
 */
public class MyQRActivity extends BaseActivity {
    TextView mTv_name;
    TextView mTv_account;
    ImageView mIv_qr;

    @Override
    protected void onActivityStart(Bundle savedInstanceState) {
        mTv_name = (TextView) findViewById(R.id.tv_myqr_name);
        mTv_account = (TextView) findViewById(R.id.tv_myqr_account);
        mIv_qr = (ImageView) findViewById(R.id.iv_myqr);
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        mTv_name.setText("" + MyApplication.loginbean.name);
        mTv_account.setText("ID:" + MyApplication.loginbean.username);
        try {
            mIv_qr.setImageBitmap(createQRImage("" + MyApplication.loginbean.username, 400));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    //生成二维码图片
    private static Bitmap createQRImage(String content, int size) throws WriterException {
        // The matrix is requested at the target size, so each matrix cell maps to exactly one
        // bitmap pixel.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The pixel array is row-major: with size 400, the cell at x=3, y=2 lands at index
                // 2*400+3 = 803.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // A stride equal to size makes each run of size values in the array one row of the bitmap.
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    @Override
    protected String setToolBarTitle() {
        return "个人二维码";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_myqr;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int setcolor() {
        return R.color.status_bar_color;
    }
}
