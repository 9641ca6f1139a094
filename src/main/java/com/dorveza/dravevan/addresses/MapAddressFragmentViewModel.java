/*
 * Backs a map screen where the user moves the map to a point and confirms it as the delivery
 * locality, either for a new order address or to relocate an existing saved address. The map's
 * camera stream keeps cameraPosition current, and getInitialCameraPosition chooses where the map
 * starts. onConfirmClicked looks up the camera target, validates it against the order group and
 * pushes a LocalityResult into localityResultSubject. localityResults turns each result into the
 * screen's output; in edit mode it first waits for a label from labelViewModel and then saves the
 * address. The loading subjects carry progress for binding.
 */
package com.dorveza.dravevan.addresses;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.LocalityApiGetCoordinates;
import com.dorveza.dravevan.apiclients.LocalityApiGetLocality;
import com.dorveza.dravevan.apiclients.LocationApiGetLocationFromCoordinates;
import com.dorveza.dravevan.apiclients.UserApiUpdateAddress;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.locality.LocalityResult;
import com.dorveza.dravevan.tags.RxObservableField;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import de.greenrobot.dao.DaoException;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class    MapAddressFragmentViewModel implements ViewModel {
    /**
     * Emits true when the city geocoding lookup in getInitialCameraPosition is subscribed, and
     * false once that lookup yields a position.
     */
    public final PublishSubject<Boolean> coordinatesLoadingSubject = PublishSubject.create();

    /**
     * Last known map centre. It is seeded in the constructor only when no address is given, and
     * each cameraPositions emission overwrites it. onConfirmClicked reads its target.
     */
    private CameraPosition cameraPosition;
    /**
     * Fed only by onConfirmClicked. As a PublishSubject it delivers a result only to subscribers
     * of localityResults that are present when the result is emitted.
     */
    private final PublishSubject<LocalityResult> localityResultSubject = PublishSubject.create();
    /**
     * True while the two confirm lookups run; starts false.
     */
    public BehaviorSubject<Boolean> loadingSubject = BehaviorSubject.create(false);

    /**
     * Set to true when fetchLabel starts waiting for a label, and to false when a SUCCESS result
     * leaves localityResults. It has no initial value, so a subscriber sees nothing until the
     * first emission.
     */
    public BehaviorSubject<Boolean> labelLoadingSubject=BehaviorSubject.create();
    public final RxObservableField<Boolean> loadingField;
    public final Observable<LocalityResult> localityResults;
    /**
     * Null means a new address is being picked; non-null means an existing address is being
     * edited, which enables the label step and the save.
     */
    public final Address address;
    public final AddressLabelViewModel labelViewModel;
    private Locality locality;
    public RxObservableField<Boolean> hasCameraPosition;
    Context context;

    /**
     * Chooses the locality and the stored camera position by mode, then wires the camera stream
     * and builds the localityResults pipeline. Nothing runs until the streams are subscribed.
     */
    MapAddressFragmentViewModel(final Context context, Observable<CameraPosition> cameraPositions, Address address) {
        this.context = context;
        this.address = address;
        labelViewModel = address != null ? new AddressLabelViewModel(address) : null;

        // New-address mode reuses the order group's last camera position. Edit mode instead
        // resolves the address's locality.
        if (this.address == null) {
            cameraPosition = AppDataManager.getInstance().getOrderGroup().getCameraPosition();
        } else {
            // Looks up a stored locality keyed by the address's city name. If none exists, one is
            // built from the address itself.
            locality = (Locality) DatabaseManager.getSession().getLocalityDao().load(this.address.getCityName());

            if (locality == null) {
                locality = Locality.fromLocality(this.address);
            }
        }

        // Always taken in new-address mode, because locality is still null there. In edit mode it
        // is taken only if the lookups above produced nothing.
        if (locality == null) {
            locality=AppDataManager.getInstance().getLocalityManager(context).getLocality();
        }

        // In edit mode cameraPosition is still null here, so this starts false until the map
        // emits.
        hasCameraPosition = new RxObservableField<>(cameraPosition != null);

        // Every emission, including null, replaces cameraPosition and refreshes hasCameraPosition,
        // so confirm always uses the latest map centre.
        cameraPositions.subscribe(new Action1<CameraPosition>() {
            @Override
            public void call(CameraPosition cameraPosition) {
                this.setCameraPosition(cameraPosition);
            }

            public void setCameraPosition(CameraPosition cameraPosition) {
                MapAddressFragmentViewModel.this.cameraPosition = cameraPosition;
                hasCameraPosition.set(MapAddressFragmentViewModel.this.cameraPosition != null);
            }
        });

        this.loadingField = new RxObservableField<>(loadingSubject);
        // switchMap drops the wait for a label from an earlier confirm as soon as a newer result
        // arrives. flatMap then expands each labelled result into its save progress.
        this.localityResults = localityResultSubject
                .switchMap(new Func1<LocalityResult, Observable<Pair<String, LocalityResult>>>() {
                    @Override
                    public Observable<Pair<String, LocalityResult>> call(final LocalityResult result) {
                        return toPairWithLabel(result);
                    }

                    public Observable<Pair<String, LocalityResult>> toPairWithLabel(final LocalityResult result) {
                        // A label is fetched only in edit mode and only for SUCCESS. Any other
                        // result is paired with a null label and passes straight through. If
                        // fetchLabel is empty, that result produces no output.
                        return (MapAddressFragmentViewModel.this.address != null && result.getState() == LocalityResult.State.SUCCESS)
                                ? MapAddressFragmentViewModel.this.fetchLabel().map(new Func1<String, Pair<String, LocalityResult>>() {
                            @Override
                            public Pair<String, LocalityResult> call(String label) {
                                return toPair(label);
                            }

                            public Pair<String, LocalityResult> toPair(String label) {
                                return new Pair<>(label, result);
                            }
                        })
                                : Observable.just(new Pair(null, result));
                    }
                })
                .flatMap(new Func1<Pair<String, LocalityResult>, Observable<LocalityResult>>() {
                    @Override
                    public Observable<LocalityResult> call(Pair<String, LocalityResult> labelResultPair) {
                        return toLocalityResults(labelResultPair);
                    }

                    public Observable<LocalityResult> toLocalityResults(Pair<String, LocalityResult> labelResultPair) {
                        // With no label, the result is emitted unchanged. Otherwise saveAddress
                        // emits a loading result followed by the final outcome.
                        return labelResultPair.first == null
                                ? Observable.just(labelResultPair.second)
                                : MapAddressFragmentViewModel.this.saveAddress(labelResultPair.first, labelResultPair.second);
                    }
                })
                .doOnNext(new Action1<LocalityResult>() {
                    @Override
                    public void call(LocalityResult localityResult) {
                        onLocalityResult(localityResult);

                    }

                    public void onLocalityResult(LocalityResult localityResult) {
                        // Only SUCCESS clears the label spinner. Loading and failure results from
                        // saveAddress leave it as it is.
                        if (localityResult.getState() == LocalityResult.State.SUCCESS) {

                            labelLoadingSubject.onNext(false);
                        }
                    }
                });
    }

    /**
     * Prefers, in order: the stored camera position, the address's old coordinates, the locality's
     * coordinates, a geocoding lookup of the locality's city, the restaurant, and fixed
     * coordinates. Every branch yields one position. Only the lookup branch is asynchronous.
     */
    public Observable<CameraPosition> getInitialCameraPosition() {

        final Restaurant restaurant= AppDataManager.getInstance().getRestaurant();
        CameraPosition position;

        if (cameraPosition != null) {
            position = cameraPosition;
        } else if (address != null && !AppUtils.areCoordinatesEmpty(address.getOldLatitude(), address.getOldLongitude())) {
            position = toCameraPosition(new LatLng(address.getOldLatitude(), address.getOldLongitude()));
        } else if (locality != null && !AppUtils.areCoordinatesEmpty(locality.getLatitude(), locality.getLongitude())) {
            position = toCameraPosition(new LatLng(locality.getLatitude(), locality.getLongitude()));
        } else if (locality != null && AppUtils.areCoordinatesEmpty(locality.getLatitude(), locality.getLongitude())) {
            return LocalityApiGetCoordinates
                    .fetchCoordinates(context,locality.getCityName())
                    .flatMap(new Func1<ApiClient.ApiCallResult<LatLng>,Observable<CameraPosition>>() {
                        @Override
                        public Observable<CameraPosition> call(ApiClient.ApiCallResult<LatLng> result) {
                            return resolveCameraPosition(result);
                        }

                        public Observable<CameraPosition> resolveCameraPosition(ApiClient.ApiCallResult<LatLng> result) {
                            LatLng latLng;

                            // On success the coordinates are written back to the locality, so
                            // later calls take the locality branch without a network call. A
                            // DaoException is only logged, and the fetched position is still used.
                            if (result.isSuccess() && result.getData() != null) {
                                latLng = result.getData();
                                locality.setLatitude(latLng.latitude);
                                locality.setLongitude(latLng.longitude);

                                try{
                                    locality.update();
                                }
                                catch (DaoException exception){
                                    LogHelper.logError("Locality",exception.getMessage());
                                }
                            } else if (restaurant != null && !AppUtils.areCoordinatesEmpty(restaurant.getLatitude(), restaurant.getLongitude())) {
                                latLng = new LatLng(restaurant.getLatitude(), restaurant.getLongitude());
                            } else {
                                latLng = new LatLng(19.114, 72.900);
                            }

                            return Observable.just(toCameraPosition(latLng));
                        }
                    }).doOnNext(new Action1<CameraPosition>() {
                        @Override
                        public void call(CameraPosition cameraPosition) {
                            onCameraPositionLoaded(cameraPosition);
                        }

                        public void onCameraPositionLoaded(CameraPosition cameraPosition) {
                            coordinatesLoadingSubject.onNext(false);
                        }
                    }).doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            coordinatesLoadingSubject.onNext(true);
                        }
                    });
        } else {
            // Locality is null here, so the restaurant is used if it has coordinates, otherwise
            // the fixed coordinates.
            position = (restaurant != null && !AppUtils.areCoordinatesEmpty(restaurant.getLatitude(), restaurant.getLongitude()))
                    ? toCameraPosition(new LatLng(restaurant.getLatitude(), restaurant.getLongitude()))
                    : toCameraPosition(new LatLng(19.114, 72.900));
        }
        return Observable.just(position);
    }

    @Override
    public void dispose() {

    }

    /**
     * Runs a locality lookup and a reverse geocode for the current camera target. The locality
     * lookup alone decides the outcome; the geocode only adds a formatted address.
     */
    public void onConfirmClicked(View view) {
        loadingSubject.onNext(true);

        // combineLatest emits only after both calls have produced a result, and emits again for
        // each later result from either call.
        Observable.combineLatest(LocalityApiGetLocality
                        .fetchLocality(context, cameraPosition.target.latitude, cameraPosition.target.longitude),
                LocationApiGetLocationFromCoordinates
                        .fetchLocation(context, cameraPosition.target.latitude, cameraPosition.target.longitude, 0.0f),
                new Func2<ApiClient.ApiCallResult<Locality>, ApiClient.ApiCallResult<Locality>, ApiClient.ApiCallResult<Locality>>() {
                    @Override
                    public ApiClient.ApiCallResult<Locality> call(ApiClient.ApiCallResult<Locality> aresult, ApiClient.ApiCallResult<Locality> bresult) {
                        // The formatted address is copied only when both calls succeed with data.
                        // The locality result is always what gets returned.
                        if (aresult.isSuccess() && aresult.getData() != null) {
                            if (bresult.isSuccess() && bresult.getData() != null) {
                                aresult.getData().setFormattedAddress(bresult.getData().getFormattedAddress());
                            }
                        }

                        return aresult;
                    }
                }).subscribe(new Action1<ApiClient.ApiCallResult<Locality>>() {
            @Override
            public void call(ApiClient.ApiCallResult<Locality> localityApiCallResult) {
                onAddressFetched(localityApiCallResult);
            }

            public void onAddressFetched(ApiClient.ApiCallResult<Locality> localityResult) {
                loadingSubject.onNext(false);

                if (localityResult.isSuccess() && localityResult.getData() != null) {
                    Locality locality = localityResult.getData();
                    // A new Address holding only the locality id is validated. It is stored on the
                    // order group whether or not validation reports an error.
                    Address address = new Address();

                    address.setLocalityId(locality.getCityName());

                    Order.SetAddressError error = AppDataManager.getInstance().getOrderGroup().validateAddress(address);
                    AppDataManager.getInstance().getOrderGroup().setAddress(address);

                    // No validation error gives SUCCESS with the locality, a validation error
                    // gives ADDRESS_ERROR, and a failed lookup gives API_FAIL with a localized
                    // message.
                    if (error == null) {
                        localityResultSubject.onNext(LocalityResult.withLocality(LocalityResult.State.SUCCESS, locality));
                    } else {
                        localityResultSubject.onNext(LocalityResult.withError(LocalityResult.State.ADDRESS_ERROR, error));
                    }
                } else {
                    localityResultSubject.onNext(LocalityResult.withMessage(LocalityResult.State.API_FAIL, context.getString(R.string.sorry_please_try_again_later)));
                }
            }
        });
    }

    /**
     * Only in new-address mode is the map centre kept on the order group, where the constructor
     * reads it on the next visit.
     */
    public void saveLastLocation() {
        if (address == null) {
            AppDataManager.getInstance().getOrderGroup().setCameraPosition(MapAddressFragmentViewModel.this.cameraPosition);
        }
    }

    /**
     * Changes this.address in place before the request, using coordinates from the looked-up
     * locality rather than the camera target. On success the entity is written to the local
     * database. On failure refresh() reloads it from the database, undoing the new label and
     * coordinates. startWith emits the loading state first.
     */
    private Observable<LocalityResult> saveAddress(String label, final LocalityResult localityResult) {
        address.setLabel(label);
        address.setLatitude(localityResult.getLocality().getLatitude());
        address.setLongitude(localityResult.getLocality().getLongitude());

        return UserApiUpdateAddress
                .updateAddress(context, address)
                .map(new Func1<ApiClient.ApiCallResult<Integer>, LocalityResult>() {
                    @Override
                    public LocalityResult call(ApiClient.ApiCallResult<Integer> result) {
                        return toLocalityResult(result);
                    }

                    public LocalityResult toLocalityResult(ApiClient.ApiCallResult<Integer> result) {
                        LocalityResult outcome;

                        if (result.isSuccess()) {
                            DatabaseManager.getSession().getAddressDao().insertOrReplace(MapAddressFragmentViewModel.this.address);
                            outcome = localityResult;
                        } else {
                            MapAddressFragmentViewModel.this.address.refresh();
                            outcome = LocalityResult.withMessage(LocalityResult.State.API_FAIL, "Something went wrong");
                        }

                        return outcome;
                    }
                })
                .startWith(LocalityResult.loading("Updating address"));
    }

    private CameraPosition toCameraPosition(LatLng latLng) {
        // Zoom level 15, with tilt and bearing both 0.
        return new CameraPosition(latLng, 15.0f, 0.0f, 0.0f);
    }

    /**
     * Empty when there is no label view model. Otherwise each done signal maps to the label
     * current at that moment, so several signals cause several saves downstream.
     */
    private Observable<String> fetchLabel() {
        Observable observable;
        if (labelViewModel == null) {
            observable = Observable.empty();
        } else {
            labelLoadingSubject.onNext(true);
            observable = labelViewModel.getDoneSubject().map(new Func1<Void, String>() {
                @Override
                public String call(Void aVoid) {
                    return this.toDisplayLabel(aVoid);
                }

                public String toDisplayLabel(Void whatever) {
                    return labelViewModel.getDisplayLabel();
                }
            });
        }
        return observable;
    }
}
