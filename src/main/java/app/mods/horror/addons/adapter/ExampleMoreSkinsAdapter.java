/*
 * Binds a list of ExampleMoreSkinsItem to item_maps_mods rows with the creator text and the item's
 * first image, using Glide. Row taps reach the OnItemClickListener as the current adapter
 * position, and are skipped while no listener is set or the row has no position. The constructor
 * needs a MainActivity as its context. It keeps the caller's list itself, so changes to that list
 * show up on the next bind.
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

import app.mods.horror.addons.R;
import app.mods.horror.addons.activity.MainActivity;
import app.mods.horror.addons.model.ExampleMoreSkinsItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ExampleMoreSkinsAdapter extends RecyclerView.Adapter<ExampleMoreSkinsAdapter.ExampleViewHolder> {
    private ArrayList<ExampleMoreSkinsItem> mExampleList;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
    private final MainActivity main;
    private Context mContext;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ExampleViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mTextViewCreator;

        public ExampleViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image_view);
            // setClipToOutline needs Lollipop or later; below that the image is drawn without
            // clipping to the view's outline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mImageView.setClipToOutline(true);

            mTextViewCreator = itemView.findViewById(R.id.text_view_creator);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // getAdapterPosition is read at tap time, so a row that moved after
                        // binding still reports its current index; NO_POSITION taps are ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    public ExampleMoreSkinsAdapter(Context context, ArrayList<ExampleMoreSkinsItem> exampleList) {
        mContext = context;
        // Throws ClassCastException when the context is not a MainActivity.
        main = (MainActivity) mContext;
        mExampleList = exampleList;
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_maps_mods, parent, false);
        return new ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        // Looks up the item by bind position in the shared list passed to the constructor.
        ExampleMoreSkinsItem currentItem = mExampleList.get(position);
        holder.mTextViewCreator.setText(currentItem.getCreator());

        // Loads the first image of the item, so an empty image list throws
        // IndexOutOfBoundsException here.
        Glide.with(mContext)
                .load(currentItem.getmImage().get(0))
                .into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return mExampleList.size();
    }
}
