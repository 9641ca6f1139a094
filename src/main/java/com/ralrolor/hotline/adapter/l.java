package com.ralrolor.hotline.adapter;

import android.content.Context;
import android.view.View;

import com.demach.konotor.model.Message;

/**
 * Captures the message at bind time; rebinding a row attaches a new listener.
 */
class l implements View.OnClickListener {
  final Message eO;
  final Context bl;
  final i eL;

  l(i adapter, Context context, final Message message) {
    this.eL = adapter;
    this.bl = context;
    this.eO = message;
  }

  @Override
  public void onClick(final View view) {
    i.a(bl, eO);
  }
}
