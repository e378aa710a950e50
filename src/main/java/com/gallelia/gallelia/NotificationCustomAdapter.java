/*
 * Fills a notification_row per position with the subject, message body and date of that
 * notification, styling it by read status. The caller's list itself is kept, not a copy, so
 * changes to it show once the list view is told to refresh.
 */
package com.gallelia.gallelia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the Notifications list. readstatus 0 is unread (bold subject, tinted row); any other value is read.
 */
public class NotificationCustomAdapter extends BaseAdapter {

	Context context;
	ArrayList<POJONotificatinsList> notificationlist;

	public NotificationCustomAdapter(Context context, ArrayList<POJONotificatinsList> notificationlist) {
		this.context = context;
		this.notificationlist = notificationlist;
	}

	@Override
	public int getCount() {
		return notificationlist.size();
	}

	@Override
	public Object getItem(int position) {
		return notificationlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with the parent but without attaching gives the row the list's layout
			// params while leaving attachment to the list view.
			convertView = inflater.inflate(R.layout.notification_row, parent, false);
		}

		POJONotificatinsList notification = notificationlist.get(position);

		TextView txtsubject = (TextView) convertView.findViewById(R.id.txtnotificationsubject);
		TextView txtmessage = (TextView) convertView.findViewById(R.id.txtnotificationmessage);
		TextView txtdate = (TextView) convertView.findViewById(R.id.txtnotificationdate);

		txtsubject.setText(notification.getSubjectdata());
		txtmessage.setText(notification.getMessagebodymain());
		txtdate.setText(notification.getDatevalue());

		// Both branches set the typeface and background, so a recycled row that was unread doesn't
		// stay bold after showing a read item.
		if (notification.getReadstatus() == 0) {
			txtsubject.setTypeface(null, Typeface.BOLD);
			convertView.setBackgroundColor(Color.parseColor("#E3EEF9"));
		} else {
			txtsubject.setTypeface(null, Typeface.NORMAL);
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		return convertView;
	}
}
