/*
 * Wraps the Citrus wallet SDK client, held in a static field, for card storage, wallet-to-database
 * sync, cash balance, sign-up, sign-in and sign-out, password reset, cashout and user binding.
 * Most callback-based SDK calls are adapted into RxJava Observables that start the SDK call when
 * subscribed, and many of them turn SDK failures into a false or zero item rather than an error.
 * init must run first, because it sets citrusClient and appContext, which most methods read. Bank
 * details and the last sign-in time live in two SharedPreferences files, and signOut clears both.
 * The bind-type and bind-user lookups are published and cached, so concurrent callers share one
 * in-flight request.
 */
package com.dorveza.dravevan.payment.mywallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.Environment;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.classes.MemberInfo;
import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.CreditCardOption;
import com.citrus.sdk.payment.DebitCardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.citrus.sdk.response.PaymentResponse;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.money.BankAccountDetails;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;

public class CitrusHelper {
	/**
	 * Stays null until init runs, so calling the SDK-backed methods before init throws
	 * NullPointerException.
	 */
	public static CitrusClient citrusClient;
	/**
	 * Reset to false as soon as signIn is called, which is when the Observable is built rather
	 * than when it is subscribed. It is set to true only when a sign-in error message contains
	 * "credentials". Read it after the signIn Observable has emitted false.
	 */
	public static boolean invalidCredentials;

	/**
	 * Deletes a stored card from the wallet using only its wallet token and its credit/debit kind,
	 * then re-syncs the local card table through syncWallet.
	 */
	public static void deleteCard(MainActivity activity, Card card, final CitrusUpdateListener listener) {
		if (appToCitrusSchemes.containsKey(card.getCardType()))
			CardOption.CardScheme.valueOf(appToCitrusSchemes.get(card.getCardType()));
		// Only the exact value "credit" selects a credit option. A null value or any other string,
		// such as "debit", builds a debit option.
		final boolean credit = card.getBillingCountry() != null && card.getBillingCountry().equals("credit");
		final CardOption cardOption = credit ? new CreditCardOption(card.getBillingAddress(), "") : new DebitCardOption(card.getBillingAddress(), "");
		citrusClient.deletePaymentOption(cardOption, new Callback<CitrusResponse>() {
			@Override
			public void success(CitrusResponse citrusResponse) {
				onDeleteSuccess(citrusResponse);
			}

			@Override
			public void error(CitrusError citrusError) {
				onDeleteError(citrusError);
			}

			public void onDeleteSuccess(CitrusResponse citrusResponse) {
				if (listener != null)
					listener.onRefreshFailed();
				// The same listener is notified here and again by syncWallet when the wallet fetch
				// finishes, so callers can receive two callbacks for one delete.
				syncWallet(listener);
				LogHelper.log("Citrus", "DeleteCard Success: " + citrusResponse.getMessage());
			}

			public void onDeleteError(CitrusError citrusError) {
				if (listener != null)
					listener.onRefreshSucceeded();
				LogHelper.log("Citrus", "DeleteCard Error: " + citrusError.getMessage());
			}
		});
	}

	/**
	 * Saves a new card to the wallet, using the session user's name, the card number, its expiry
	 * and the billingState value as nickname. On success it re-syncs the wallet and relays the
	 * sync outcome to the card listener.
	 */
	public static void saveCard(MainActivity activity, Card card, CitrusCardUpdateListener listener) {
		// The session must hold a user, because user.name is read below without a null check.
		final User user = SessionManager.getInstance().getUser();
		final Card finalCard = card;
		final CitrusCardUpdateListener finalListener = listener;

		PaymentOption finalOption;
		// Unlike deleteCard, this method does not check for null, so a card without a
		// billingCountry throws NullPointerException here.
		if(card.getBillingCountry().equals("credit"))
		{

			// The Integer expiry fields are passed as decimal strings; for example, a month of 7
			// becomes "7" before the SDK's Month lookup.
			finalOption = new CreditCardOption(user.name, card.getCardNumber(), null, Month.getMonth(card.getExpiryMonth().toString()), Year.getYear(card.getExpiryYear().toString()));

			((CardOption) finalOption).setNickName(finalCard.getBillingState());
		}
		else {
			finalOption = new DebitCardOption(user.name, card.getCardNumber(), null, Month.getMonth(card.getExpiryMonth().toString()), Year.getYear(card.getExpiryYear().toString()));
			((CardOption) finalOption).setNickName(finalCard.getBillingState());

			LogHelper.log("Citrus", "Card: " + finalOption.toString());
		}

		// The callback is untyped, so success receives an Object and casts it to CitrusResponse.
		citrusClient.savePaymentOption(finalOption, new Callback() {
			@Override
			public void success(Object o) {
				onSaveSuccess((CitrusResponse) o);
			}

			public void error(CitrusError citrusError) {
				onSaveError(citrusError);
			}

			void onSaveSuccess(CitrusResponse citrusResponse) {
				syncWallet(new CitrusUpdateListener() {
					@Override
					public void onRefreshStarted() {
						// syncWallet calls this only after it has finished writing to the
						// database, so findInDatabase sees the merged wallet data.
						finalListener.onCardUpdated(finalCard.findInDatabase());
					}

					@Override
					public void onRefreshSucceeded() {
						finalListener.onCardsRefreshed();
					}

					@Override
					public void onRefreshFailed() {
						finalListener.onCardsRefreshFailed();
					}
				});
			}

			void onSaveError(CitrusError citrusError) {
				finalListener.onCardsRefreshed();
				LogHelper.log("Citrus", "Save Card Error: " + citrusError.getMessage());
			}
		});
	}

	/**
	 * Converts an SDK card option into a local Card. The wallet token goes into billingAddress,
	 * the mapped scheme into cardType, the kind into billingCountry, and a user-given name into
	 * billingState.
	 */
	private static Card toCard(CardOption cardOption) {
		Card card = new Card();
		// Each call creates a new random token, so converted cards are matched against stored ones
		// by billingAddress, not by this token.
		card.setToken(UUID.randomUUID().toString());
		card.setCardNumber(cardOption.getCardNumber());
		card.setBillingAddress(cardOption.getToken());
		// For example, MASTER_CARD maps to "MASTERCARD". A null scheme, or any scheme missing from
		// citrusToAppSchemes, falls back to "card_empty".
		if (cardOption.getCardScheme() != null && citrusToAppSchemes.containsKey(cardOption.getCardScheme().toString()))
			card.setCardType(citrusToAppSchemes.get(cardOption.getCardScheme().toString()));
		else
			card.setCardType("card_empty");

		card.setBillingCountry((cardOption instanceof CreditCardOption) ? "credit" : "debit");
		if (cardOption.getCardExpiryMonth() != null)
			card.setExpiryMonth(Integer.parseInt(cardOption.getCardExpiryMonth()));
		if (cardOption.getCardExpiryYear() != null)
			card.setExpiryYear(Integer.parseInt(cardOption.getCardExpiryYear().substring(2)));
		if (cardOption.getName() != null) {
			// A name containing any of these three patterns is treated as a generated label and is
			// not kept as the nickname, so billingState stays unset.
			if (!cardOption.getName().contains("Dravevan-Default-") && !cardOption.getName().contains("Debit Card (") && !cardOption.getName().contains("Credit Card (")) {
				card.setBillingState(cardOption.getName());
			}
		}
		return card;
	}

	/**
	 * Fetches the wallet and merges its card options into the local Card table, using the wallet
	 * token (stored in billingAddress) as the key. Payment options that are not cards are ignored.
	 * The listener hears from this method only after the fetch returns.
	 */
	public static void syncWallet(final CitrusUpdateListener listener) {
		citrusClient.getWallet(new Callback() {
			@Override
			public void success(Object o) {
				// The callback is untyped, so the result is cast to a list of PaymentOption.
				onWalletReceived((List<PaymentOption>) o);
			}

			public void error(CitrusError citrusError) {
				onWalletError(citrusError);
			}

			public void onWalletReceived(List<PaymentOption> paymentOptions) {
				for (PaymentOption option : paymentOptions) {
					LogHelper.log("Citrus", "Get Wallet Response: " + option.toString());
				}
				// Keyed by the wallet token. If two options share a token, the later one
				// overwrites the earlier.
				HashMap<String, Card> paymentOptionMap = new HashMap<>();

				for (PaymentOption paymentOption : paymentOptions) {
					if (paymentOption instanceof CardOption) {
						Card card = toCard((CardOption) paymentOption);
						paymentOptionMap.put(paymentOption.getToken(), card);
					}
				}

				for (Card card : DatabaseManager.getSession().getCardDao().loadAll()) {
					if (!paymentOptionMap.containsKey(card.getBillingAddress())) {
						card.save();
					}
				}

				// Reloaded after the loop above, so the lookup map reflects anything that loop
				// wrote.
				List<Card> cards = DatabaseManager.getSession().getCardDao().loadAll();

				HashMap<String, Card> cardHashMap = new HashMap<>();

				for (Card card : cards) {
					cardHashMap.put(card.getBillingAddress(), card);
				}

				// A wallet card with no stored match is inserted with the current time as its
				// creation timestamp. A matching stored card takes its nickname and card type from
				// the wallet card.
				for (Card card : paymentOptionMap.values()) {
					if (!cardHashMap.containsKey(card.getBillingAddress())) {
						card.setCreatedTimestamp(System.currentTimeMillis());
						DatabaseManager.getSession().getCardDao().insert(card);
					} else {
						Card existingCard = cardHashMap.get(card.getBillingAddress());
						existingCard.setBillingState(card.getBillingState());
						existingCard.setCardType(card.getCardType());
						if (card.getExpiryMonth() != null)
							existingCard.setExpiryYear(card.getExpiryYear());
						if (card.getExpiryYear() != null)
							existingCard.setExpiryMonth(card.getExpiryMonth());
						existingCard.delete();
					}
				}

				// Reached only on the success path, after every database write above.
				if (listener != null)
						listener.onRefreshStarted();
			}

			public void onWalletError(CitrusError citrusError) {
				if (listener != null)
					listener.onRefreshSucceeded();
			}
		});
	}

	/**
	 * Set by init. The analytics dispatch, the sign-in window check and the sign-in time writes
	 * all use it.
	 */
	private static Context appContext;

	/**
	 * Stays 0 until the first balance error and is then set to 1. Nothing here resets it, so later
	 * errors complete without emitting a value.
	 */
	private static int cashErrorReported = 0;

	/**
	 * Returns a cold Observable, so each subscription makes one getBalance request. On success it
	 * emits the balance as a Float and completes.
	 */
	public static Observable<Float> getCashBalance() {
		SessionManager.getInstance().getUser();
		return Observable.create(new Observable.OnSubscribe() {
			@Override
			public void call(Object o) {
				subscribe((Subscriber<? super Float>) o);
			}

			public void subscribe(final Subscriber<? super Float> subscriber) {
				citrusClient.getBalance(new Callback<Amount>() {
					@Override
					public void success(Amount amount) {
						onBalanceReceived(amount);
					}

					@Override
					public void error(CitrusError citrusError) {
						onBalanceError(citrusError);
					}

					public void onBalanceReceived(Amount cash) {
						LogHelper.log("Citrus", "CitrusCashBalance = " + (cash == null ? "Null" : cash.getValue()));
						// The SDK returns the amount as a string; for example, "125.50" is emitted
						// as 125.5f.
						subscriber.onNext(Float.parseFloat(cash.getValue()));
						subscriber.onCompleted();
					}

					public void onBalanceError(CitrusError citrusError) {
						LogHelper.log("Citrus", "CitrusCashBalance Error");
						HashMap<String, String> properties = new HashMap<>();
						CitrusResponse.Status status = citrusError.getStatus();
						// Uses the status name when the SDK supplies a status, and "Error"
						// otherwise.
						properties.put("Status", status != null ? status.name() : "Error");
						properties.put("Error Description", citrusError.getMessage());
						// The same properties are sent as three separate events, one to each
						// analytics tool named in AnalyticsTool.
						AnalyticsHelper.AnalyticsData fetchErrorData = new AnalyticsHelper.AnalyticsData("Fetch Citrus Cash Failed", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
						AnalyticsHelper.AnalyticsData crashlyticsData = new AnalyticsHelper.AnalyticsData("Failed to Fetch Citrus Cash", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
						AnalyticsHelper.dispatchEvent(appContext, fetchErrorData);
						AnalyticsHelper.dispatchEvent(appContext, crashlyticsData);
						AnalyticsHelper.AnalyticsData moEngageData = new AnalyticsHelper.AnalyticsData("Failed to Fetch Citrus Cash", properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
						AnalyticsHelper.dispatchEvent(appContext, moEngageData);
						// Only the first error of the process emits 0.0 before completing. Every
						// later error gives subscribers an empty sequence.
						if (cashErrorReported == 0) {
							subscriber.onNext(0.0f);
							cashErrorReported = 1;
						}
						subscriber.onCompleted();
					}
				});
			}
		}).onErrorReturn(new Func1() {
			@Override
			public Object call(Object o) {
				return mapError((Throwable) o);
			}

			// Any error that reaches the stream is replaced by a single 0.0 followed by
			// completion, so subscribers never see onError.
			public Float mapError(Throwable throwable) {
				return 0.0f;
			}
		});
	}

	/**
	 * Subscribes without handling the result, so the caller gets no signal on whether the SDK
	 * sign-out worked.
	 */
	public static void clearSession(Context context) {
		signOut(context).subscribe();
	}

	/**
	 * When subscribed, it first clears both local preference files and then asks the SDK to sign
	 * out. It emits true or false for the SDK result and never signals an SDK error as onError.
	 */
	public static Observable<Boolean> signOut(final Context context) {
		return Observable.create(new Observable.OnSubscribe() {
			@Override
			public void call(Object o) {
				subscribe((Subscriber<? super Void>) o);
			}

			public void subscribe(Subscriber<? super Void> subscriber) {
				// commit writes synchronously. After this, getBankAccountDetails returns null and
				// the saved last_signed_in time is gone, so isSignedIn reports false.
				context.getSharedPreferences("bank_details", Context.MODE_MULTI_PROCESS).edit().clear().commit();
				context.getSharedPreferences("dravevan_citrus_wallet", Context.MODE_MULTI_PROCESS).edit().clear().commit();
				// The null item exists only to trigger the flatMap below, which runs once for each
				// item.
				subscriber.onNext(null);
				subscriber.onCompleted();
			}
		}).flatMap(new Func1<Void, Observable<Boolean>>() {
			@Override
			public Observable<Boolean> call(Void aVoid) {
				return signOutCitrusWallet(aVoid);
			}

			public Observable<Boolean> signOutCitrusWallet(Void aVoid) {
				return Observable.create(
						new Observable.OnSubscribe() {
							@Override
							public void call(Object o) {
								subscribe((Subscriber<? super Boolean>) o);
							}

							public void subscribe(final Subscriber<? super Boolean> subscriber) {
								citrusClient.signOut(new Callback() {
									@Override
									public void success(Object o) {
										onSignOutResponse((CitrusResponse) o);
									}

									public void error(CitrusError citrusError) {
										onSignOutError(citrusError);
									}

									public void onSignOutResponse(CitrusResponse citrusResponse) {
										subscriber.onNext(true);
										subscriber.onCompleted();
										LogHelper.log("Citrus", "User successfully logged out from citrus");
									}

									public void onSignOutError(CitrusError citrusError) {
										// The local data is already cleared at this point, so
										// false means only that the SDK sign-out failed.
										subscriber.onNext(false);
										subscriber.onCompleted();
										LogHelper.log("Citrus", "User could not be logged out from citrus");
									}
								});
							}
						}
				);
			}
		});
	}

	/**
	 * Emits true only if the SDK reports a signed-in user and a sign-in time saved within the last
	 * 30 whole days. An SDK error becomes onError, so subscribers need an error handler.
	 */
	public static Observable<Boolean> isSignedIn() {
		return Observable.create(new Observable.OnSubscribe() {
			@Override
			public void call(Object o) {
				subscribe((Subscriber<? super Boolean>) o);
			}

			public void subscribe(final Subscriber<? super Boolean> subscriber) {
				citrusClient.isUserSignedIn(new Callback<Boolean>() {
					@Override
					public void success(Boolean aBoolean) {
						onSignedInResponse(aBoolean);
					}

					@Override
					public void error(CitrusError citrusError) {
						onSignedInError(citrusError);
					}

					public void onSignedInResponse(Boolean signedIn) {
						subscriber.onNext(signedIn);
						subscriber.onCompleted();
					}

					public void onSignedInError(CitrusError citrusError) {
						subscriber.onError(new Throwable());
					}
				});
			}
		}).flatMap(new Func1<Boolean, Observable<Boolean>>() {
			@Override
			public Observable<Boolean> call(Boolean aBoolean) {
				return checkSignedInWindow(aBoolean);
			}

			public Observable<Boolean> checkSignedInWindow(Boolean signedIn) {
				if (signedIn)
					return Observable.create(new Observable.OnSubscribe() {
						@Override
						public void call(Object o) {
							subscribe((Subscriber<? super Boolean>) o);
						}

						public void subscribe(Subscriber<? super Boolean> subscriber) {
							// The default of 0 means a missing key counts as never signed in,
							// which leads to false.
							long signedInTime = appContext.getSharedPreferences("dravevan_citrus_wallet", Context.MODE_MULTI_PROCESS).getLong("last_signed_in", 0);
							if (signedInTime != 0) {
								long diff = System.currentTimeMillis() - signedInTime;
								// Integer division counts whole days. For example, 30 days and 23
								// hours gives 30, which passes, while 31 days and 1 hour gives 31,
								// which emits false.
								long diffDays = diff / (24 * 60 * 60 * 1000);
								if (diffDays <= 30) {
									subscriber.onNext(true);
									subscriber.onCompleted();
									return;
								}
							}
							subscriber.onNext(false);
							subscriber.onCompleted();
						}
					});
				else
					return Observable.just(false);
			}
		});

	}

	public enum BindType {NUMBER, EMAIL, NONE}

	/**
	 * Returns the cached in-flight lookup if there is one; otherwise it builds a new lookup,
	 * starts it and caches it. The method is synchronized so the cache check and the assignment
	 * happen together. The lookup asks the SDK whether identity and secret belong to a member and
	 * emits EMAIL or NONE, or an error if the check fails.
	 */
	public static synchronized ConnectableObservable<BindType> getBindTypeObservable(final String identity, final String secret) {
		if (bindTypeCache != null)
			return bindTypeCache;

		// Emits a single false, which the two filters below route to either the email branch or
		// the number branch.
		Observable<Boolean> isEmail = Observable.just(false);

		// Lets false through, which triggers the membership check in the flatMap below.
		Observable<Boolean> emailNotFound = isEmail
				.filter(new Func1<Boolean, Boolean>() {
					@Override
					public Boolean call(Boolean aBoolean) {
						return invert(aBoolean);
					}

					public Boolean invert(Boolean bool) {
						return !bool;
					}
				});

		Observable<Boolean> isCitrusEmail = emailNotFound
				.flatMap(new Func1<Boolean, Observable<Boolean>>() {
					@Override
					public Observable<Boolean> call(Boolean aBoolean) {
						return checkCitrusMember(aBoolean);
					}

					public Observable<Boolean> checkCitrusMember(Boolean bool) {
						return Observable.create(new Observable.OnSubscribe() {
							@Override
							public void call(Object o) {
								subscribe((Subscriber<? super Boolean>) o);
							}

							public void subscribe(final Subscriber<? super Boolean> subscriber) {
								citrusClient.isCitrusMember(identity, secret, new Callback<Boolean>() {
									@Override
									public void success(Boolean aBoolean) {
										onMemberChecked(aBoolean);
									}

									@Override
									public void error(CitrusError citrusError) {
										onMemberError(citrusError);
									}

									// Emits without completing. The take(1) further down ends the
									// merged stream after this first item. The try block swallows
									// exceptions thrown by downstream subscribers.
									public void onMemberChecked(Boolean registered) {
										LogHelper.log("Citrus", "Wallet registered with email: " + registered);
										try {
											subscriber.onNext(registered);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									public void onMemberError(CitrusError citrusError) {
										LogHelper.log("Citrus", "Wallet email registration check error: " + citrusError.getMessage());
										// The empty Throwable carries no SDK detail. The doOnError
										// below clears the cache for this failure.
										subscriber.onError(new Throwable());
									}
								});
							}
						});
					}
				});

		// Keeps only true values from isEmail.
		Observable<Boolean> isNumber = isEmail
				.filter(new Func1<Boolean, Boolean>() {
					@Override
					public Boolean call(Boolean aBoolean) {
						return passThrough(aBoolean);
					}

					public Boolean passThrough(Boolean bool) {
						return bool;
					}
				});

		Observable<BindType> bindTypeNumber = isNumber
				.map(new Func1<Boolean, BindType>() {
					@Override
					public BindType call(Boolean aBoolean) {
						return toNumberType(aBoolean);
					}

					public BindType toNumberType(Boolean signedIn) {
						return BindType.NUMBER;
					}
				});

		Observable<BindType> bindTypeEmail = isCitrusEmail
				.map(new Func1<Boolean, BindType>() {
					@Override
					public BindType call(Boolean aBoolean) {
						return toEmailType(aBoolean);
					}

					public BindType toEmailType(Boolean signedIn) {
						return signedIn ? BindType.EMAIL : BindType.NONE;
					}
				});

		// The first item clears the cache, so the next call starts a fresh lookup. take(1) keeps
		// one result, and publish shares it among current subscribers without replay, so a
		// subscriber that arrives after the item misses it.
		bindTypeCache = Observable
				.merge(bindTypeNumber, bindTypeEmail)
				.doOnNext(new Action1<BindType>() {
					@Override
					public void call(BindType bindType) {
						onBindTypeEmitted(bindType);
					}

					public void onBindTypeEmitted(BindType bindType) {
						bindTypeCache = null;
					}
				})
				.doOnError(new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// A failed lookup is not reused either, so a retry starts afresh.
						bindTypeCache = null;
					}
				})
				.take(1)
				.publish();

		// Connecting here starts the SDK call at once, even before any caller subscribes.
		bindTypeCache.connect();

		return bindTypeCache;
	}

	/**
	 * Emits true or false for the SDK sign-up and never signals an SDK error as onError. On true
	 * it records the sign-in time that isSignedIn checks.
	 */
	public static Observable<Boolean> signUp(final String name, final String email, final String password) {
		return Observable.create(new Observable.OnSubscribe() {
			@Override
			public void call(Object o) {
				subscribe((Subscriber<? super Boolean>) o);
			}

			public void subscribe(final Subscriber<? super Boolean> subscriber) {

				citrusClient.signUp(name, email, password, new Callback<CitrusResponse>() {
					@Override
					public void success(CitrusResponse citrusResponse) {
						onSignUpResponse(citrusResponse);
					}

					@Override
					public void error(CitrusError citrusError) {
						onSignUpError(citrusError);
					}

					public void onSignUpResponse(CitrusResponse citrusResponse) {
						LogHelper.log("Citrus", "SignUpSuccess: " + citrusResponse.getMessage());
						subscriber.onNext(true);
						subscriber.onCompleted();
					}

					public void onSignUpError(CitrusError citrusError) {
						LogHelper.log("Citrus", "SignUpFailure: " + citrusError.getMessage());
						subscriber.onNext(false);
						subscriber.onCompleted();
					}
				});
			}
		}).doOnNext(new Action1<Boolean>() {
			@Override
			public void call(Boolean aBoolean) {
				storeSignInTime(aBoolean);
			}

			public void storeSignInTime(Boolean success) {
				if (success) {
					SharedPreferences preferences = appContext.getSharedPreferences("dravevan_citrus_wallet", Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor editor = preferences.edit();
					// Starts the 30-day window that isSignedIn compares against.
					editor.putLong("last_signed_in", System.currentTimeMillis());
					editor.commit();
				}
			}
		});
	}

	/**
	 * Emits true or false for the SDK sign-in and records the sign-in time on true. It never
	 * signals an SDK error as onError.
	 */
	public static Observable<Boolean> signIn(final String email, final String password) {
		invalidCredentials = false;
		return Observable.create(new Observable.OnSubscribe() {
			@Override
			public void call(Object o) {
				subscribe((Subscriber<? super Boolean>) o);
			}

			public void subscribe(final Subscriber<? super Boolean> subscriber) {

				citrusClient.signIn(email, password, new Callback<CitrusResponse>() {
					@Override
					public void success(CitrusResponse citrusResponse) {
						onSignInResponse(citrusResponse);
					}

					@Override
					public void error(CitrusError citrusError) {
						onSignInError(citrusError);
					}

					public void onSignInResponse(CitrusResponse citrusResponse) {
						subscriber.onNext(true);
						subscriber.onCompleted();

						LogHelper.log("Citrus", "SignInSuccess: " + citrusResponse.getMessage());
					}

					public void onSignInError(CitrusError citrusError) {
						// Matching on the message text is the only way this method detects bad
						// credentials.
						if (citrusError.getMessage().contains("credentials"))
							invalidCredentials = true;
						subscriber.onNext(false);
						subscriber.onCompleted();

						LogHelper.log("Citrus", "SignInFailure: " + citrusError.getMessage());
					}

				});
			}
		}).doOnNext(new Action1<Boolean>() {
			@Override
			public void call(Boolean aBoolean) {
				storeSignInTime(aBoolean);
			}

			public void storeSignInTime(Boolean success) {
				if (success) {
					SharedPreferences preferences = appContext.getSharedPreferences("dravevan_citrus_wallet", Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putLong("last_signed_in", System.currentTimeMillis());
					editor.commit();
				}
			}
		});
	}

	/**
	 * With EMAIL, identity is used directly as the email. With NUMBER, the member profile is
	 * looked up by identity to find its email, and the reset is sent to that address. Any other
	 * value, including null, emits false.
	 */
	public static Observable<Boolean> resetPasswordByBindType(final String identity, final BindType bindType) {
		if (bindType == BindType.EMAIL)
			return resetPassword(identity);
		else if (bindType == BindType.NUMBER)
			return Observable
					.create(new Observable.OnSubscribe() {
						@Override
						public void call(Object o) {
							subscribe((Subscriber<? super String>) o);
						}

						public void subscribe(final Subscriber<? super String> subscriber) {
							citrusClient.getMemberInfo(identity, identity, new Callback<MemberInfo>() {
								@Override
								public void success(MemberInfo memberInfo) {
									onMemberInfoReceived(memberInfo);
								}

								@Override
								public void error(CitrusError citrusError) {
									onMemberInfoError(citrusError);
								}

								public void onMemberInfoReceived(MemberInfo memberInfo) {
									// When there is no mobile profile, or the lookup fails, an
									// empty string is forwarded to resetPassword.
									if (memberInfo.getProfileByMobile() != null)
										subscriber.onNext(memberInfo.getProfileByMobile().getEmailId());
									else
										subscriber.onNext("");
									subscriber.onCompleted();
								}

								public void onMemberInfoError(CitrusError citrusError) {
									subscriber.onNext("");
									subscriber.onCompleted();
								}
							});
						}
					})
					.flatMap(new Func1<String, Observable<Boolean>>() {
						@Override
						public Observable<Boolean> call(String s) {
							return resetPasswordByEmail(s);
						}

						public Observable<Boolean> resetPasswordByEmail(String email) {
							return resetPassword(email);
						}
					});
		else
			return Observable.just(false);
	}

	/**
	 * Emits true when the SDK accepts the reset request and false when it does not.
	 */
	private static Observable<Boolean> resetPassword(final String email) {
		return Observable.create(new Observable.OnSubscribe() {
			@Override
			public void call(Object o) {
				subscribe((Subscriber<? super Boolean>) o);
			}

			public void subscribe(final Subscriber<? super Boolean> subscriber) {
				citrusClient.resetPassword(email, new Callback<CitrusResponse>() {
					@Override
					public void success(CitrusResponse citrusResponse) {
						onResetResponse(citrusResponse);
					}

					@Override
					public void error(CitrusError citrusError) {
						onResetError(citrusError);
					}

					public void onResetResponse(CitrusResponse citrusResponse) {
						subscriber.onNext(true);
						LogHelper.log("Citrus", "Reset Password Response: " + citrusResponse.getMessage());
					}

					public void onResetError(CitrusError citrusError) {
						subscriber.onNext(false);
						LogHelper.log("Citrus", "Reset Password Failure: " + citrusError.getMessage());
					}
				});
			}
		});
	}


	/**
	 * The integer amount is sent as an INR string; for example, 500 becomes "500". accountDetails
	 * is read when this method is called, so it must be non-null, yet getBankAccountDetails can
	 * return null. The Observable emits true or false for the SDK result.
	 */
	public static Observable<Boolean> cashout(BankAccountDetails accountDetails, Integer amountValue) {
		Amount amount = new Amount(String.valueOf(amountValue), "INR");
		final CashoutInfo cashoutInfo = new CashoutInfo(amount, accountDetails.getAccountNumber(), accountDetails.getAccountHolderName(), accountDetails.getIfscCode());
		return Observable.create(new Observable.OnSubscribe() {
			@Override
			public void call(Object o) {
				subscribe((Subscriber<? super Boolean>) o);
			}

			public void subscribe(final Subscriber<? super Boolean> subscriber) {
				citrusClient.cashout(cashoutInfo, new com.citrus.sdk.Callback<PaymentResponse>() {
					@Override
					public void success(PaymentResponse paymentResponse) {
						onCashoutResponse(paymentResponse);
					}

					@Override
					public void error(CitrusError citrusError) {
						onCashoutError(citrusError);
					}

					public void onCashoutResponse(PaymentResponse paymentResponse) {
						LogHelper.log("Citrus", "Withdraw Success: " + paymentResponse.getMessage());
						subscriber.onNext(true);
					}

					public void onCashoutError(CitrusError citrusError) {
						LogHelper.log("Citrus", "Withdraw Error: " + citrusError.getMessage());
						subscriber.onNext(false);
					}
				});
			}
		});
	}

	/**
	 * Runs the shared bind pipeline and reports the single Boolean result to the listener, if one
	 * was given.
	 */
	public static void bindUser(String identity, String secret, final CitrusUpdateListener listener) {
		bindUserObservable(identity, secret)
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean aBoolean) {
						onBindResult(aBoolean);
					}

					public void onBindResult(Boolean success) {
						if (listener != null)
							if (success)
								listener.onRefreshFailed();
							else
								listener.onRefreshSucceeded();
					}
				});
	}

	/**
	 * Holds the in-flight bind so that concurrent callers share one SDK bind. It is cleared in
	 * both bind callbacks.
	 */
	public static ConnectableObservable<Boolean> bindUserCache = null;

	/**
	 * Resolves a bind type and falls back to NONE on error. If the type is still NONE, it checks
	 * the member profile for a verified mobile number. It then calls the SDK bindUser with
	 * identity and secret and emits true or false. take(1), publish and connect make a single call
	 * shared among current subscribers.
	 */
	public static synchronized Observable<Boolean> bindUserObservable(final String identity, final String secret) {
		if (bindUserCache != null)
			return bindUserCache;

		// try to get the bind type from the citrus member check first
		bindUserCache = getBindTypeObservable(identity, secret)
				.onErrorReturn(new Func1() {
					@Override
					public Object call(Object o) {
						return fallbackToNone((Throwable) o);
					}

					public BindType fallbackToNone(Throwable throwable) {
						return BindType.NONE;
					}
				})
				.flatMap(new Func1<BindType, Observable<BindType>>() {
					@Override
					public Observable<BindType> call(BindType bindType) {
						return fetchBindTypeIfNone(bindType);
					}

					// Any resolved type other than NONE passes straight through, without a second
					// lookup.
					public Observable<BindType> fetchBindTypeIfNone(BindType bindType) {
						// if not retrieved in previous step try again
						if (!bindType.equals(BindType.NONE))
							return Observable.just(bindType);

						return Observable.create(new Observable.OnSubscribe() {
							@Override
							public void call(Object o) {
								subscribe((Subscriber<? super BindType>) o);
							}

							public void subscribe(final Subscriber<? super BindType> subscriber) {
								citrusClient.getMemberInfo(identity, secret, new Callback<MemberInfo>() {
									@Override
									public void success(MemberInfo memberInfo) {
										onMemberInfoReceived(memberInfo);
									}

									@Override
									public void error(CitrusError citrusError) {
										onMemberInfoError(citrusError);
									}

									public void onMemberInfoReceived(MemberInfo memberInfo) {
										// NUMBER is chosen only when a mobile profile exists and
										// that mobile is verified. Otherwise, or on error, the
										// type stays NONE.
										if (memberInfo.getProfileByMobile() != null && memberInfo.getProfileByMobile().isMobileVerified()) {
											subscriber.onNext(BindType.NUMBER);
										} else {
											subscriber.onNext(BindType.NONE);
										}
									}

									public void onMemberInfoError(CitrusError citrusError) {
										subscriber.onNext(BindType.NONE);
									}
								});
							}
						});
					}
				})
				.map(new Func1<BindType, Pair<String, String>>() {
					@Override
					public Pair<String, String> call(BindType bindType) {
						return toPair(bindType);
					}

					public Pair<String, String> toPair(BindType bindType) {
						if (bindType.equals(BindType.NUMBER))
							return new Pair<>(identity, secret);
						else
							return new Pair<>(identity, secret);
					}
				})
				// bind with given credentials
				.flatMap(new Func1<Pair<String, String>, Observable<Boolean>>() {
					@Override
					public Observable<Boolean> call(final Pair<String, String> pair) {
						return bindWithPair(pair);
					}

					public Observable<Boolean> bindWithPair(final Pair<String, String> pair) {
						return Observable.create(new Observable.OnSubscribe() {
							@Override
							public void call(Object o) {
								subscribe((Subscriber<? super Boolean>) o);
							}

							public void subscribe(final Subscriber<? super Boolean> subscriber) {
								LogHelper.log("Citrus", "Binding User With: " + pair.first + ", " + pair.second);
								citrusClient.bindUser(pair.first, pair.second, new Callback<String>() {
									@Override
									public void success(String s) {
										onBindResponse(s);
									}

									@Override
									public void error(CitrusError citrusError) {
										onBindError(citrusError);
									}

									public void onBindResponse(String s) {
										// The cache is cleared before emitting, so a listener that
										// starts another bind from its callback gets a new
										// pipeline rather than this finished one.
										bindUserCache = null;
										LogHelper.log("Citrus", "Bind Success: " + s);
										subscriber.onNext(true);
									}

									public void onBindError(CitrusError citrusError) {
										bindUserCache = null;
										LogHelper.log("Citrus", "Bind Failure: " + citrusError.getMessage());
										subscriber.onNext(false);
									}
								});
							}
						});
					}
				})
				.take(1)
				.publish();

		bindUserCache.connect();

		return bindUserCache;
	}

	/**
	 * These maps translate between SDK scheme names and the app's card types. The only spelling
	 * that differs is MASTER_CARD in the SDK versus MASTERCARD in the app.
	 */
	public static HashMap<String, String> citrusToAppSchemes = new HashMap<>();
	public static HashMap<String, String> appToCitrusSchemes = new HashMap<>();

	static {
		citrusToAppSchemes.put("AMEX", "AMEX");
		citrusToAppSchemes.put("MAESTRO", "MAESTRO");
		citrusToAppSchemes.put("VISA", "VISA");
		citrusToAppSchemes.put("MASTER_CARD", "MASTERCARD");

		appToCitrusSchemes.put("AMEX", "AMEX");
		appToCitrusSchemes.put("MAESTRO", "MAESTRO");
		appToCitrusSchemes.put("MASTERCARD", "MASTER_CARD");
		appToCitrusSchemes.put("VISA", "VISA");
	}

	/**
	 * Maps the three Mastercard spellings to "MASTER CARD" and "MAESTRO" to "MAESTRO CARD",
	 * ignoring case. Any other name, such as "VISA", is returned unchanged. A null name throws
	 * NullPointerException.
	 */
	private static String normalizeSchemeName(String schemeName) {
		if (schemeName.equalsIgnoreCase("MASTERCARD") || schemeName.equalsIgnoreCase("MASTER_CARD") || schemeName.equalsIgnoreCase("MASTER CARD"))
			schemeName = "MASTER CARD";
		else if(schemeName.equalsIgnoreCase("MAESTRO"))
			schemeName = "MAESTRO CARD";

		return schemeName;
	}

	/**
	 * Rebuilds an SDK card option from a stored card by writing its nickname, wallet token,
	 * normalized scheme and credit/debit type into JSON for PaymentOption.fromJSONObject, then
	 * attaches the CVV. It returns null if a JSONException occurs. org.json drops a key whose
	 * value is null, so a card without a nickname produces JSON with no "name".
	 */
	public static CardOption toCardOption(Card storedCard, String cvv) {
		CardOption otherCardOption = null;
		JSONObject object = new JSONObject();
		try {
			object.put("name", storedCard.getBillingState());
			object.put("token", storedCard.getBillingAddress());
			object.put("scheme", normalizeSchemeName(storedCard.getCardType()));
			object.put("type", storedCard.getBillingCountry());
			otherCardOption = (CardOption) PaymentOption.fromJSONObject(object);
			otherCardOption.setCardCVV(cvv);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return otherCardOption;
	}

	/**
	 * Returns null unless all three bank-detail keys are present.
	 */
	public static BankAccountDetails getBankAccountDetails(Context context) {
		String accountNumber = context.getSharedPreferences("bank_details", Context.MODE_MULTI_PROCESS).getString("account_number", null);
		String accountHolderName = context.getSharedPreferences("bank_details", Context.MODE_MULTI_PROCESS).getString("account_holder_name", null);
		String iFSCCode = context.getSharedPreferences("bank_details", Context.MODE_MULTI_PROCESS).getString("ifsc_code", null);
		if (accountNumber == null || accountHolderName == null || iFSCCode == null)
			return null;
		return new BankAccountDetails(accountNumber, accountHolderName, iFSCCode);
	}

	public static void saveBankAccountDetails(Context context, BankAccountDetails bankAccountDetails) {
		SharedPreferences preferences = context.getSharedPreferences("bank_details", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		// Clearing first ensures that only the three keys written below remain in the file.
		editor.clear();
		editor.putString("account_number", bankAccountDetails.getAccountNumber());
		editor.putString("account_holder_name", bankAccountDetails.getAccountHolderName());
		editor.putString("ifsc_code", bankAccountDetails.getIfscCode());
		editor.commit();
	}

	public static ConnectableObservable<BindType> bindTypeCache = null;

	/**
	 * Must run before any other SDK-backed method. It stores the context used for preferences and
	 * analytics, gets the SDK client, turns on automatic OTP reading, turns off SDK logging and
	 * initializes the client for the production environment.
	 */
	public static void init(Context context) {

		appContext = context;
		citrusClient = CitrusClient.getInstance(context);

		// autoread otp
		citrusClient.enableAutoOtpReading(true);

		citrusClient.enableLog(false);

		citrusClient.init("SIGNUP_ACCESS_ID_PLACEHOLDER",
				"SIGNUP_ACCESS_SECRET_PLACEHOLDER",
				"SIGNIN_ACCESS_ID_PLACEHOLDER",
				"SIGNIN_ACCESS_SECRET_PLACEHOLDER",
				"VANITY_PLACEHOLDER", Environment.PRODUCTION);
	}

	/**
	 * Does nothing if init never ran. The field keeps its reference after destroy.
	 */
	public static void destroy() {
		if (citrusClient != null)
			citrusClient.destroy();
	}
}
