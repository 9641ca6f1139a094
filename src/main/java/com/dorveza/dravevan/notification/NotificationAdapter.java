/*
 * Renders each notification as a list row. Inflated rows are reused through a ViewHolder stored in
 * the view's tag. Displaying an unread notification marks it read, saves it and refreshes the
 * unread cache, so binding a row changes stored data.
 */
package com.dorveza.dravevan.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.helpers.AppUtils;

import java.util.List;

public class NotificationAdapter extends ArrayAdapter<Notification> {

    /**
     * Holds the row's views so a recycled row is refilled without looking its children up again.
     */
    static class ViewHolder {
        public TextView title;
        public TextView description;
        public ImageView notificationIcon;
        public TextView timePassed;

        public ViewHolder(View view){
            ButterKnife.inject(this, view);
        }
    }

    private List<Notification> notifications;
    private MainActivity activity;

    public NotificationAdapter(MainActivity activity, List<Notification> notifications) {
        // The super class gets the application context and this list, while rows are inflated with
        // the activity's inflater in getView.
        super(activity.getApplicationContext(), R.layout.notification_item, notifications);

        this.activity = activity;
        this.notifications = notifications;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();

            // Inflating with a null parent means the row root's layout parameters are not applied
            // from a parent.
            rowView = inflater.inflate(R.layout.notification_item, null);

            rowView.setTag(new ViewHolder(rowView));
        }

        // fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();

        Notification notification = notifications.get(position);

        holder.description.setText(notification.getBody());
        holder.title.setText(notification.getTitle());
        // The created-at value is multiplied by 1000 before formatting, so a stored 1500 is
        // formatted as 1500000.
        holder.timePassed.setText(AppUtils.formatDate(Long.valueOf(notification.getCreatedAt() * 1000)));

        // Visibility is set in both branches because a recycled row may have been hidden for an
        // expired notification.
        if( notification.isExpired()) {
            rowView.setVisibility(View.GONE);
        } else {
            rowView.setVisibility(View.VISIBLE);
        }

        // Mark the notification as read once it is shown
        if(!notification.getRead()) {
            notification.setRead(true);
            notification.save();
            // Runs only on a notification's first display, since the saved read flag skips this
            // block afterwards.
            Notification.refreshUnreadCache();
        }

        return rowView;
    }
}
