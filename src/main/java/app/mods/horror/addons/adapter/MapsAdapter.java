/*
 * Shows a grid or list of MapDetails, each row with the map title and its first image. The image
 * URL is built as Constants.http + id + "/" + first image name and loaded with Glide. Taps pass
 * the tapped map's id, not its position, to the OnMapsItemClickListener. updateList swaps in a new
 * copy of the data and rebinds every row. The constructor requires a MainActivity context.
 */
package app.mods.horror.addons.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mods.horror.addons.Constants;
import app.mods.horror.addons.R;
import app.mods.horror.addons.activity.MainActivity;
import app.mods.horror.addons.model.MapDetails;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MapsAdapter extends RecyclerView.Adapter<MapsAdapter.MapsExampleViewHolder> {
    private ArrayList<MapDetails> mExampleList;
    private OnMapsItemClickListener mListener;
    MainActivity main;
    private Context mContext;

    public void setOnItemClickListener(OnMapsItemClickListener listener) {
        mListener = listener;
    }
    public interface OnMapsItemClickListener {
        void onMapsItemClick(String id);
    }

    public class MapsExampleViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mTextViewCreator;

        public MapsExampleViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image_view);
            // Clipping the image to its outline is only applied from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mImageView.setClipToOutline(true);

            mTextViewCreator = itemView.findViewById(R.id.text_view_creator);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // The id is looked up at tap time from the current list, so after
                            // updateList the tap reports the map now shown in that row.
                            mListener.onMapsItemClick(mExampleList.get(position).getId());
                        }
                    }
                }
            });
        }
    }

    public MapsAdapter(Context context, ArrayList<MapDetails> exampleList) {
        mContext = context;
        mExampleList = exampleList;
        // Throws ClassCastException for any context that is not a MainActivity.
        main = (MainActivity) mContext;
    }

    @Override
    public MapsExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_maps_mods, parent, false);
        return new MapsExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MapsExampleViewHolder holder, int position) {

        holder.mTextViewCreator.setText(mExampleList.get(position).getTitle());
        // Each map needs at least one image name, or get(0) throws; for id "5" and first image
        // "c.jpg" the URL ends in "5/c.jpg".
        Glide.with(mContext)
                .load(Constants.http+mExampleList.get(position).getId()+"/"+mExampleList.get(position).getImages().get(0))
                .into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return mExampleList.size();
    }

    /**
     * Copies the new entries into a fresh ArrayList, so later changes to the caller's list do not
     * reach the adapter until updateList is called again.
     */
    public void updateList(ArrayList<MapDetails> newList) {
        mExampleList = new ArrayList<>();
        mExampleList.addAll(newList);
        // Rebinds all rows because no per-item change information is computed.
        this.notifyDataSetChanged();
    }
}
