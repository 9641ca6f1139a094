package com.ralrolor.hotline.adapter;

import android.content.Context;
import android.view.View;

import com.demach.konotor.model.Message;

/**
 * Captures the message at bind time; rebinding a row attaches a new listener.
 */
class MessageActionClickListener implements View.OnClickListener {
  final Message message;
  final Context context;
  final MessageListAdapter adapter;

  MessageActionClickListener(MessageListAdapter adapter, Context context, final Message message) {
    this.adapter = adapter;
    this.context = context;
    this.message = message;
  }

  @Override
  public void onClick(final View view) {
    MessageListAdapter.openMessageAction(context, message);
  }
}
