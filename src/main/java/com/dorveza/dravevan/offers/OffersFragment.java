/*
 * Shows the offers available to the user: a loader fetches them off the main thread through the
 * offer controller, and the result is sorted and copied into one list that the adapter also reads.
 * The screen switches between three states, loading, error and list, by toggling view visibility
 * in onCreateLoader, showLoading and displayLoadedOffers. Clicks on a row's button reach this
 * fragment through an Rx action that reads the row index from the button's tag. Status callbacks
 * from the controller redraw the list; the listener is added in onCreateView and removed in
 * onDestroyView.
 */
package com.dorveza.dravevan.offers;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.menu.MenuNavigator;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import rx.android.view.OnClickEvent;
import rx.functions.Action1;

public class OffersFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Offer>>,OfferStatusListener {
	
    protected ListView offersListView;
    protected View     listDivider;
	protected ProgressBar       offersLoadingProgressBar;
	protected TextView          progressMessageView;
	protected ErrorRelativeLayout errorLayout;
	
	private OffersListAdapter adapter;
	private MenuNavigator     menuNavigator;
	private OfferController   offerController;
	View                      rootView;
	/**
	 * The adapter holds this same list instance, so loads change it in place with clear and addAll
	 * rather than assigning a new list.
	 */
	private List<Offer>                      offers      = new ArrayList<Offer>();

	@Override
	public void onLoadFinished(Loader<List<Offer>> loader, List<Offer> data) {
		displayLoadedOffers(loader,data);
   }


	/**
	 * With this constructor menuNavigator stays null, which onGoToMenu guards against.
	 */
	public OffersFragment() {
	}
	
	public OffersFragment(MenuNavigator menuNavigator) {
		offers = new ArrayList<Offer>();
        this.menuNavigator = menuNavigator;
    }


    /**
     * The error text decides the action: if the anonymous-offer message is showing, the user is
     * sent to the menu; for any other error the loader is restarted as a retry.
     */
    public void onGoToMenu() {
        TextView errorTV = (TextView) errorLayout.findViewById(R.id.error_tv);
        if (errorTV.getText().toString().equals(context.getString(R.string.anonymous_offer_error_message))) {
            if (menuNavigator != null)
                menuNavigator.scrollToSelectedCategory();
        } else {
            showLoading();
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
	    offerController = AppDataManager.getInstance().getOfferController();
		rootView = inflater.inflate(R.layout.fragment_offers, container, false);
		ButterKnife.inject(this, rootView);
        Action1<OnClickEvent> clickAction = new Action1<OnClickEvent>() {
            @Override
            public void call(OnClickEvent onClickEvent) {
            	// The tag is the row position set in the adapter's getView, and it indexes the
            	// same list the adapter draws from.
            	int index = (Integer) onClickEvent.view().getTag();
                Offer offer = offers.get(index);
                offerController.applyOffer(offer,menuNavigator);
            }
        };
   	adapter = new OffersListAdapter(activity,offers,clickAction);
	offersListView.setAdapter(adapter);
	offerController.addStatusListener(this);
    return rootView;
	}
	
	public void showLoading() {
		errorLayout.setVisibility(View.GONE);
		progressMessageView.setVisibility(View.VISIBLE);
		offersLoadingProgressBar.setVisibility(View.VISIBLE);
	    listDivider.setVisibility(View.GONE);
	    offersListView.setVisibility(View.GONE);
		restartOffersLoader();
	}
	
	private void restartOffersLoader() {	
		// restartLoader drops any loader with id 0 and starts a new fetch, whereas initLoader in
		// onActivityCreated would reuse one that already exists.
		getLoaderManager().restartLoader(0, null, this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated( savedInstanceState);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<List<Offer>> onCreateLoader(int id, Bundle cat) {
    // Putting the loading state here covers the first load as well as restarts.
    offersLoadingProgressBar.setVisibility(View.VISIBLE);
		progressMessageView.setVisibility(View.VISIBLE);
    offersListView.setVisibility(View.GONE);
    listDivider.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);


	       return new SimpleAsyncTaskLoader<List<Offer>>(activity, false) {

				@Override
				public List<Offer> loadInBackground() {
					return fetchOffers();
				}

				@Override
				protected void onReleaseResources(List<Offer> result) {

				}

				public List<Offer> fetchOffers() {
					return offerController.fetchOffers();
				}
			};
		
	}

	public void displayLoadedOffers(Loader<List<Offer>> loader,List<Offer> data)
	{
		// Clearing first means the null and empty branches leave the adapter with no rows.
		offers.clear();
        offersLoadingProgressBar.setVisibility(View.GONE);
        progressMessageView.setVisibility(View.GONE);
		// A null result is shown as a connectivity error and an empty list as a no-offers error.
		if(data==null) {
			offersListView.setVisibility(View.GONE);
	         listDivider.setVisibility(View.GONE);
			errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
			errorLayout.setVisibility(View.VISIBLE);
		} else if (data.size() == 0) {
			offersListView.setVisibility(View.GONE);
	         listDivider.setVisibility(View.GONE);
			errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_OFFERS);
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			offers.addAll(sortOffersByStatus(data));
			offersListView.setVisibility(View.VISIBLE);
		     listDivider.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();	
		if(AppDataManager.getInstance().getCartManager()!=null)
		    AppDataManager.getInstance().getCartManager().notifyListeners();
		// Destroying the loader after use means a later initLoader with id 0 builds a new loader
		// and fetches again instead of redelivering this result.
		getLoaderManager().destroyLoader(loader.getId());
	}

	// Moves inactive offers and offers with time or unsupported errors to the end of the list.
	@SuppressWarnings("unchecked")
	private Collection<? extends Offer> sortOffersByStatus(List<Offer> data) {
		// The list is reordered in place and the same instance is returned. When an offer is
		// moved, both the index and the bound step back, so the element that shifted into its slot
		// is checked next and moved offers are not checked again. For example, [A inactive, B, C]
		// becomes [B, C, A] with index 0 and bound 2, after which B and C are checked and the loop
		// stops. Kept and moved offers each keep their relative order.
		OfferStatus.OfferStatusType status;
		List<PropertyType> propertyTypeList = Arrays
				.asList(PropertyType.PAYMENT_METHOD);
		if (data != null) {
            int size = data.size();
			for (int offerCount = 0; offerCount < size; offerCount++) {
				Offer offer = data.get(offerCount);
                status = offerController.checkOfferStatus(offer, propertyTypeList).getType();
				if (!offer.isActive()
						|| (status == OfferStatus.OfferStatusType.INVALID_TIME_ERROR || status == OfferStatus.OfferStatusType.INVALID_UNSUPPORTED)) {
					data.remove(offerCount);
					data.add(offer);
					offerCount--;
					size--;
				}
			}
		}
		return data;
	}

	@Override
	public void onLoaderReset(Loader<List<Offer>> loader) {
	}

	@Override
	public String getScreenName() {
		return null;
	}

    @Override
    public void onDestroyView() {
        // Unregistering and ending the click subscriptions come before the view is torn down, so
        // no callback touches views after this point.
        offerController.removeStatusListener(this);
        adapter.unsubscribeAll();
        super.onDestroyView();
    }

    @Override
    public void onOfferUpdated(Offer offer) {
        // Only a redraw happens here; getView recomputes each row's status, but the row order from
        // the last load is not re-sorted.
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onStatusChanged() {
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }
}
