/*
 * Lists the pack files of one MapDetails, one row each, and lets the user download a pack or open
 * an already saved one. Each row's button is in one of two states. In the download state, a
 * DownloadFileFromURL task fetches Constants.http + id + "/" + pack name into filedir. In the
 * install state, the app opens the saved file through a FileProvider URI and a view intent. The
 * choice between states comes from a per-pack SharedPreferences flag checked against the file on
 * disk. The task runs onPreExecute, doInBackground and onPostExecute in that order; the last step
 * turns the row into the install state and adds a timed coin reward.
 */
package app.mods.horror.addons.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.mods.horror.addons.AdMobFullscreenManager;
import app.mods.horror.addons.Constants;
import app.mods.horror.addons.R;
import app.mods.horror.addons.Wallet;
import app.mods.horror.addons.activity.DetailActivity;
import app.mods.horror.addons.model.MapDetails;
import app.mods.horror.addons.remindme.AlarmReceiver3;
import app.mods.horror.addons.remindme.NotificationScheduler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.ViewHolder> {
    Context mContext;
    /**
     * Static, so it is shared by every instance and read by the download task; each constructor
     * call rebuilds it as external storage root + "/" + package name + "/maps".
     */
    public static String filedir;
    MapDetails map;
    DetailActivity detailActivity;

    private AdMobFullscreenManager fullscreenManager;

    public DownloadsAdapter(Context context, MapDetails map) {
        mContext = context;
        this.map = map;
        filedir = Environment.getExternalStorageDirectory().toString()+"/"+context.getPackageName()+"/maps";
        // The cast throws ClassCastException unless the context is a DetailActivity; the activity
        // is needed later for interstitials, starting the viewer and asking for permissions.
        this.detailActivity = (DetailActivity) context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_download,parent,false));
    }

    /**
     * Derives a lowercase extension for the MIME lookup: "Pack.ZIP?v=2" loses its query to
     * "Pack.ZIP" and then yields "zip".
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        // With no dot at all the result is null, and that null is passed straight to
        // getMimeTypeFromExtension.
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            // Anything from a percent escape or a slash onward is dropped, so "a.Zip%20x" gives
            // "zip".
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each bind resets the row to the download look first, because a recycled holder may still
        // show the install state of another row.
        holder.tvFileName.setText(map.getPackName()[position]);
        holder.btnDownload.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_download));
        holder.ivDownload.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.download_white));
        holder.tvDownload.setText(R.string.download);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The key joins map id and pack name, for example id "12" and pack "a.zip" give
        // "12_a.zip_saved"; a value of 1 means the pack was downloaded.
        if (prefs.getInt(map.getId()+"_"+map.getPackName()[position]+"_saved", 0) == 1) {
            File file = new File(filedir+"/"+ map.getPackName()[position]);
            // If the file was removed from disk, the flag is cleared and the row stays in the
            // download state.
            if(!file.exists()){
                prefs.edit().putInt(map.getId()+"_"+map.getPackName()[position]+"_saved", 0).apply();
                holder.btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        detailActivity.showInterstitialAd();
                        // The position is read at click time with getAdapterPosition rather than
                        // taken from the bind argument.
                        new DownloadFileFromURL(holder).execute(Constants.http+map.getId()+"/"+map.getPackName()[holder.getAdapterPosition()]);
                    }
                });
            } else {
                holder.btnDownload.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_install));
                holder.ivDownload.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.install_small_icon));
                holder.tvDownload.setText(R.string.btn_install_text);

                holder.btnDownload.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        detailActivity.showInterstitialAd();
                        PackageManager pm = mContext.getPackageManager();
                        try {
                            // getPackageInfo throws NameNotFoundException when the named package
                            // is not installed, which skips opening the file and shows the toast
                            // below.
                            pm.getPackageInfo("com.mojang.minecraftpe", PackageManager.GET_ACTIVITIES);
                            // The authority string must match a FileProvider the app declares, or
                            // getUriForFile throws IllegalArgumentException.
                            Uri selectedUri = FileProvider.getUriForFile(mContext, "app.mods.horror.addons.provider", new File(filedir + "/" + map.getPackName()[holder.getAdapterPosition()]));
                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            Intent newIntent = new Intent(Intent.ACTION_VIEW);
                            newIntent.setDataAndType(selectedUri,mime.getMimeTypeFromExtension(fileExt(map.getPackName()[holder.getAdapterPosition()])));
                            // NEW_TASK allows starting from a plain context, and the read grant
                            // lets the receiving app open the content URI.
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            try {
                               detailActivity.startActivity(newIntent);

                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(mContext, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            Toast.makeText(mContext, "Please install Minecraft!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else {
            holder.btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailActivity.showInterstitialAd();
                    new DownloadFileFromURL(holder).execute(Constants.http+map.getId()+"/"+map.getPackName()[holder.getAdapterPosition()]);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return map.getPackName().length;
    }

    /**
     * Resolves a pack name inside filedir on canonical paths and rejects anything that lands
     * outside it; for example "../x" resolves to a sibling of the maps folder, fails the prefix
     * test and throws IOException.
     */
    private File packFile(String name) throws IOException {
        File base = new File(filedir).getCanonicalFile();
        File file = new File(base, name).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    @SuppressLint("StaticFieldLeak")
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        File f;
        boolean isDownloaded = false;
        ViewHolder holder;
        int errorType;
        int position;

        DownloadFileFromURL(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        protected void onPreExecute() {

            f = new File(filedir);
            if(!f.exists()){
                f.mkdirs();
            }
            holder.tvDownload.setText(R.string.btn_downloading_text);
            // The position is captured on the UI thread before the work starts, so doInBackground
            // and onPostExecute use the same pack name.
            position = holder.getAdapterPosition();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... f_url) {
            try {
                // A rejected name throws before any network access and ends in the IOException
                // branch.
                File target = packFile(map.getPackName()[position]);
                URL u = new URL(f_url[0]);
                URLConnection c = u.openConnection();
                // The whole response is buffered in memory, and the target is opened only after
                // reading ends, so a failed read creates no file.
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream stream = c.getInputStream()) {
                    byte[] chunk = new byte[8192];
                    for (int n; (n = stream.read(chunk)) != -1; ) body.write(chunk, 0, n);
                }

                try (DataOutputStream fos = new DataOutputStream(new FileOutputStream(target))) {
                    body.writeTo(fos);
                    fos.flush();
                }
                isDownloaded = true;
            }
            catch(FileNotFoundException e) {
                Log.e("Error: ", e.getMessage());
                errorType = 1;
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                errorType = 0;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (isDownloaded) {
                holder.btnDownload.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_install));
                holder.ivDownload.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.install_small_icon));
                holder.tvDownload.setText(R.string.btn_install_text);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                // Marks both the per-pack key and a map-level key built from the id alone.
                editor.putInt(map.getId()+"_"+map.getPackName()[position]+"_saved", 1).apply();
                editor.putInt(map.getId()+"_saved", 1).apply();
                // Replaces the download listener; each later click first checks the coin reward
                // and then opens the file as in onBindViewHolder.
                holder.btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences timer = mContext.getSharedPreferences("timer",Context.MODE_PRIVATE);
                        long cur3Time = System.currentTimeMillis();
                        long end3Time = timer.getLong("time3End", 0);

                        // Reward coins at most once per six-hour window
                        long mill3 = end3Time - System.currentTimeMillis();
                        // With no stored end time the default 0 makes mill3 negative, so the first
                        // click rewards; for example, an end of 1000 and a current time of 1500
                        // give -500, which credits coins and stores a new window.
                        if (mill3 <= 0){
                            Wallet.setCoinsBalance(mContext, Wallet.getCoinsBalance(mContext) + Constants.MODS_MAPS_COINS);
                            mContext.getSharedPreferences("timer",Context.MODE_PRIVATE).edit()
                                    .putLong("time3Start", cur3Time)
                                    .putLong("time3End", cur3Time+Constants.TIME_TO_END).apply();
                            SharedPreferences pref = mContext.getSharedPreferences("push", Context.MODE_PRIVATE);
                            // The reminder is scheduled only when the "push" preference is 1,
                            // which is also the value used when it is unset.
                            if (pref.getInt("push", 1)==1){
                                NotificationScheduler.setReminder(mContext, AlarmReceiver3.class, 360, 3);
                            }
                        }

                        detailActivity.showInterstitialAd();
                        PackageManager pm = mContext.getPackageManager();
                        try {
                            pm.getPackageInfo("com.mojang.minecraftpe", PackageManager.GET_ACTIVITIES);
                            Uri selectedUri = FileProvider.getUriForFile(mContext, "app.mods.horror.addons.provider", new File(filedir + "/" + map.getPackName()[holder.getAdapterPosition()]));
                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            Intent newIntent = new Intent(Intent.ACTION_VIEW);
                            newIntent.setDataAndType(selectedUri,mime.getMimeTypeFromExtension(fileExt(map.getPackName()[holder.getAdapterPosition()])));
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            try {
                                mContext.startActivity(newIntent);

                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(mContext, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            Toast.makeText(mContext, "Please install Minecraft!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                holder.btnDownload.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_download));
                holder.ivDownload.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.download_white));
                holder.tvDownload.setText(R.string.download);

                // Only errorType 1 leads to the permission request; any other failure shows the
                // connection message.
                if (errorType == 1) {
                    Toast.makeText(mContext, "Для скачивания необходим доступ к памяти телефона", Toast.LENGTH_SHORT).show();
                    if ((ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        // Activity.requestPermissions exists only from API 23, hence the version
                        // check; request code 0 is passed to the activity's result callback.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            detailActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},0);
                        }
                    }
                } else
                    Toast.makeText(mContext, "Проверьте подключение к интернету", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout btnDownload;
        TextView tvDownload, tvFileName;
        ImageView ivDownload;

        ViewHolder(View itemView) {
            super(itemView);

            btnDownload = itemView.findViewById(R.id.btnDownload);
            tvDownload = itemView.findViewById(R.id.tvDownload);
            ivDownload = itemView.findViewById(R.id.ivDownload);
            tvFileName = itemView.findViewById(R.id.tvFileName);
        }
    }
}
