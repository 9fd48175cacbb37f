/*
 * Binds each listed file path to a thumbnail and opens the matching viewer on tap.
 * onBindViewHolder tests the path against NotificationService.VIDEOS, and that one result picks
 * both the thumbnail decoder and the viewer class. The click handler then turns every path in data
 * into a JSON array string, so the viewer can step through the whole list from the tapped index.
 * The adapter reads data live and keeps no copy, so later changes to that list show up in the next
 * bind and the next tap.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.download.storystatus.NotificationService;
import com.download.storystatus.R;
import com.download.storystatus.VideoViewer;
import com.download.storystatus.ViewerActivity;

import func.reg;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Grid of file thumbnails. A tap opens VideoViewer for a video and ViewerActivity otherwise,
 * with the tapped path, its index and the whole list.
 */
public class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.ViewHolder> {
    private final Context context;
    private final ArrayList<arrayAdapter> data;

    public MyAdapter2(Context context, ArrayList<arrayAdapter> data) {
        this.context = context;
        this.data = data;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;

        ViewHolder(View v) {
            super(v);
            thumb = v.findViewById(R.id.thumb);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String path = data.get(position).getPath();
        // A path with no match for the VIDEOS expression counts as an image. The flag is captured
        // here and reused by the click handler.
        final boolean image = reg.getBack(path, NotificationService.VIDEOS).isEmpty();
        if (image) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, so a 4000×3000 photo becomes 1000×750,
            // sixteen times fewer pixels for a grid cell.
            options.inSampleSize = 4;
            holder.thumb.setImageBitmap(BitmapFactory.decodeFile(path, options));
        } else {
            holder.thumb.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray list = new JSONArray();
                for (arrayAdapter item : data) {
                    list.put(item.getPath());
                }
                Intent intent = new Intent(context, image ? ViewerActivity.class : VideoViewer.class);
                intent.putExtra("uri", path);
                // Read at click time, since the bound position may have shifted after later
                // inserts or removals.
                intent.putExtra("position", holder.getAdapterPosition());
                intent.putExtra("list", list.toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
