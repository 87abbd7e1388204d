/*
 * Feeds a ViewPager with one page per image name of a MapDetails. Each page inflates
 * item_slider_image and loads Constants.http + id + "/" + image name with Glide. The inflated
 * layout itself is the page key, so isViewFromObject compares by identity and destroyItem removes
 * that same view.
 */
package app.mods.horror.addons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.mods.horror.addons.Constants;
import app.mods.horror.addons.R;
import app.mods.horror.addons.model.MapDetails;

import com.bumptech.glide.Glide;

public class ImageSliderAdapter extends PagerAdapter {

    private MapDetails map;
    private Context context;

    public ImageSliderAdapter(Context context, MapDetails map) {
        this.context = context;
        this.map = map;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_slider_image, collection, false);
        ImageView imageView = layout.findViewById(R.id.slider_item_image);
        // For id "7" and image "a.png", the URL is Constants.http + "7/a.png".
        Glide.with(context).load(Constants.http+map.getId()+"/"+map.getImages().get(position)).into(imageView);

        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // An empty image list gives zero pages.
        return map.getImages().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are only "page " plus the zero-based index, for example "page 0".
        return "page " + position;
    }

}
