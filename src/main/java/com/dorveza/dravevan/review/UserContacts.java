package com.dorveza.dravevan.review;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;

import com.dorveza.dravevan.MainActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserContacts {

    /**
     * The read runs on the io scheduler and the result is delivered on the main thread. Exactly
     * one value is emitted: the gathered Contact, or null when READ_CONTACTS is not granted.
     */
    public Observable<Contact> loadContacts(final MainActivity activity) {
        return Observable.create(new Observable.OnSubscribe<Contact>() {
                    @Override
                    public void call(Subscriber<? super Contact> subscriber) {
                        emitContact(subscriber);
                    }

                    public void emitContact(Subscriber<? super Contact> subscriber) {
                        subscriber.onNext(UserContacts.this.readContacts(activity));
                    }
                }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    private Contact readContacts(MainActivity activity) {

        // Without READ_CONTACTS no query is made and null is returned.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Contact contact = new Contact();
            List<String> emailContacts = new ArrayList<>();
            List<String> phoneContacts = new ArrayList<>();

            ContentResolver cr = activity.getContentResolver();
            String[] projection = {
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Email.ADDRESS,
                    ContactsContract.CommonDataKinds.Phone.MIMETYPE};

            // One query over the Data table returns rows of every mime type. The MIMETYPE column
            // is what tells phone rows from email rows below.
            Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI,
                    projection,
                    null,
                    null,
                    null);

            // With no rows the lists are not assigned, so the Contact keeps its own initial empty
            // lists.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String mime = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE));
                    // Rows of any other mime type are skipped.
                    if (mime.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                        phoneContacts.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    } else if (mime.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                        emailContacts.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)));
                    }
                }
                contact.emails = (emailContacts);
                contact.phoneNumbers = (phoneContacts);
            }

            cursor.close();

            return contact;
        }
        return null;
    }

    /**
     * Numbers and addresses from all contacts go into two flat lists, not grouped per contact.
     * Duplicates are kept.
     */
    public static class Contact {
        public List<String> emails = new ArrayList<>();
        public List<String> phoneNumbers = new ArrayList<>();
    }
}
