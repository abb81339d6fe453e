/*
 * Shows one album image full screen: the AlbumData passed under the imageMsg extra supplies the
 * title text and the path that Glide loads into the image view.
 */
package com.zalraNia.nightVison.dr;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;

public class PhotoShow_Activity extends AppCompatActivity {
    private ImageView photoImageView;
    private String imageUri;
    private TextView photoTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_show);
        photoImageView = (ImageView) findViewById(R.id.Image_show);
        photoTitle = (TextView) findViewById(R.id.Image_Title);

        // The extra is required; without it albumData is null and the next line throws a
        // NullPointerException.
        AlbumData albumData = (AlbumData) getIntent().getSerializableExtra("imageMsg");
        photoTitle.setText(albumData.getImgName());
        imageUri = albumData.getImgUrl();
        Glide.with(this)
                .load(imageUri)
                .into(photoImageView);
    }
}
