/*
 * Binds one row per BackupItem, showing its size text and creation date. Restore broadcasts the
 * chosen backup through LocalBroadcastManager on the application context, so a receiver registered
 * anywhere in the app gets it. The list is held by reference, so changes made by the owner show
 * once the adapter is notified.
 */
package d2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import java.util.List;

/**
 * Lists the backups found for this number; Restore sends "Restorebackup" with the backup's
 * identifier ("<zip name> <size> MB"), date and email for the restore screen to download.
 */
public class BackupAdapter extends RecyclerView.Adapter<BackupAdapter.Holder> {
    private final Context context;
    private final List<BackupItem> backups;

    public BackupAdapter(Context context, List<BackupItem> backups) {
        this.context = context;
        this.backups = backups;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.activity_backupfound, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the listener made on each bind captures this row's item; a recycled holder gets
        // a new listener on its next bind, so a click always sends the item currently shown.
        final BackupItem backup = backups.get(position);
        holder.size.setText(backup.getSize());
        holder.date.setText(backup.getCreationDate());
        holder.restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("Restorebackup");
                // The identifier extra is the same getSize string shown in the row's size view.
                intent.putExtra("identifier", backup.getSize());
                intent.putExtra("date", backup.getCreationDate());
                intent.putExtra("email", backup.getEmail());
                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return backups == null ? 0 : backups.size();
    }

    /**
     * Looks up the three views once per inflated row, so each bind only sets text and the
     * listener.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView size;
        final TextView date;
        final Button restore;

        Holder(View itemView) {
            super(itemView);
            size = itemView.findViewById(R.id.size);
            date = itemView.findViewById(R.id.date);
            restore = itemView.findViewById(R.id.restorebutton);
        }
    }
}
