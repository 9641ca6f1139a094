/*
 * Builds the short bank list for the net-banking tab and tracks which bank is selected. On
 * construction it merges the cached server list with six built-in banks by bank code, orders them
 * by stored priorities, keeps the first three, and emits them as row view models followed by the
 * show-more row. Clicks on bank rows feed the selectedBank subject, and selectBank appends a bank
 * chosen elsewhere when it isn't already shown. Each row's selected flag is derived from
 * selectedBank.
 */
package com.dorveza.dravevan.payment.v2;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.payment.netbanking.BankInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class NetBankingViewModel implements ViewModel {
    public final boolean paymentEnabled;
    final ShowMoreBanksViewModel showMore;
    public final Observable<Boolean> showMoreClicks;
    /**
     * Starts at the first visible bank, so it always holds a value.
     */
    final BehaviorSubject<BankInfo> selectedBank;
    final BehaviorSubject<List<ViewModel>> items;
    private HashMap<String, BankInfo> bankByCode = new HashMap<>();

    public NetBankingViewModel() {

        List<BankInfo> bankList = BankDataLoader.bankList;
        if (bankList != null) {
            for (BankInfo info : bankList) {
                bankByCode.put(info.getBankCode(), info);
            }
        }
        // Built-in banks go in after the server list, so they replace any server entry with the
        // same code and are present even when nothing was fetched.
        for (BankInfo info : getDefaultBanks()) {
            bankByCode.put(info.getBankCode(), info);
        }

        List<BankInfo> banks = getVisibleBanks();
        this.showMore = new ShowMoreBanksViewModel();
        this.selectedBank = BehaviorSubject.create(banks.get(0));
        this.showMoreClicks = showMore.clicks;
        // Created after selectedBank because toViewModels derives each row's flag from it.
        items = BehaviorSubject.create(toViewModels(banks));

        // Every click on a bank row of the current list selects that bank
        items.flatMap(new Func1<List<ViewModel>, Observable<?>>() {
            @Override
            public Observable<?> call(List<ViewModel> viewModels) {
                List<Observable<BankViewModel>> models = new ArrayList<>();
                for (ViewModel model : viewModels) {
                    if (model instanceof BankViewModel) {
                        models.add(((BankViewModel) model).clicks);
                    }
                }
                // flatMap keeps the click streams of earlier emitted lists merged in too, so rows
                // from a replaced list still select their bank if clicked.
                return Observable.merge(models);
            }
        }).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                selectedBank.onNext(((BankViewModel) o).bankInfo);
            }
        });
        // Computed once, so this instance does not pick up later changes to settings or the order
        // group.
        paymentEnabled = isNetBankingEnabled();
    }

    private List<ViewModel> toViewModels(List<BankInfo> banks) {
        List<ViewModel> vms = new ArrayList<ViewModel>();
        for (final BankInfo bank : banks) {
            // Each row gets its own mapping of selectedBank that is true while the selected bank
            // equals this row's bank and emits at once because selectedBank replays its latest
            // value.
            Observable<Boolean> selected = selectedBank.map(new Func1<BankInfo, Boolean>() {
                @Override
                public Boolean call(BankInfo selectedBank) {
                    return selectedBank.equals(bank);
                }
            });
            vms.add(new BankViewModel(bank, selected));
        }
        vms.add(showMore);
        return vms;
    }

    private List<BankInfo> getVisibleBanks() {
        final HashMap<String, Long> priorityMap = SettingsManager.getInstance().getNetbankingPreferences();
        // Joins codes that have a stored priority with codes of known banks; codes with no known
        // bank are dropped after sorting.
        Set<String> bankOrder = new HashSet<>(priorityMap.keySet());
        for (BankInfo info : bankByCode.values()) {
            bankOrder.add(info.getBankCode());
        }
        List<String> bankCodes = new ArrayList<>(bankOrder);
        List<BankInfo> banks = new ArrayList<>();
        // Banks with a higher stored priority come first
        Collections.sort(bankCodes, new Comparator<String>() {
            @Override
            public int compare(String code1, String code2) {
                Long priority1 = null;
                Long priority2 = null;
                if (priorityMap != null) {
                    priority1 = priorityMap.get(code1);
                    priority2 = priorityMap.get(code2);
                }
                // With priority 5 for A and 2 for B, the result is 2 - 5 = -3, so A sorts first; a
                // bank with no priority sorts after one with a positive priority.
                if (priority1 != null && priority2 != null) {
                    return (int) (priority2 - priority1);
                } else if (priority1 != null && priority2 == null) {
                    return (int) -priority1;
                } else if (priority2 != null && priority1 == null) {
                    return priority2.intValue();
                }
                return 0;
            }
        });
        for (String bankCode : bankCodes) {
            if (bankByCode.get(bankCode) != null) {
                banks.add(bankByCode.get(bankCode));
            }
        }
        if (banks.isEmpty()) {
            banks = getDefaultBanks();
        }
        // Shows at most three banks; the sublist is backed by a fresh list, so selectBank can
        // append to it.
        return banks.subList(0, Math.min(banks.size(), 3));
    }

    @Override
    public void dispose() {

    }

    public void selectBank(BankInfo selectedBankInfo) {
        List<BankInfo> banks = getVisibleBanks();
        // A bank outside the top three is appended as a fourth row and the whole list is
        // re-emitted; a bank already shown only changes the selection.
        if (!banks.contains(selectedBankInfo)) {
            banks.add(selectedBankInfo);
            items.onNext(toViewModels(banks));
        }
        selectedBank.onNext(selectedBankInfo);

    }

    private boolean isNetBankingEnabled() {
        final AppDataManager appDataManager = AppDataManager.getInstance();
        // Requires the setting check for NET_BANKING with the CITRUS SDK name, and requires the
        // order group to allow net banking.
        return appDataManager.isValueInSetting(
                Order.PaymentMode.NET_BANKING.name(),
                AppDataManager.PaymentSdk.CITRUS.name()
        ) && appDataManager.getOrderGroup().isPaymentModeAllowed(Order.PaymentMode.NET_BANKING);
    }

    private List<BankInfo> getDefaultBanks() {
        List<BankInfo> bankInfoList = new ArrayList<>();
        bankInfoList.add(new BankInfo("HDFC", "DRAVEVAN_HDFC", R.drawable.hdfc, R.drawable.hdfc_selected, false));
        bankInfoList.add(new BankInfo("ICICI", "DRAVEVAN_ICIC", R.drawable.icici, R.drawable.icici_selected, false));
        bankInfoList.add(new BankInfo("SBI", "DRAVEVAN_SBIN", R.drawable.sbi, R.drawable.sbi_selected, false));
        bankInfoList.add(new BankInfo("Axis", "DRAVEVAN_UTIB", R.drawable.axis, R.drawable.axis_selected, false));
        bankInfoList.add(new BankInfo("CANARA", "DRAVEVAN_CNRB", R.drawable.canara, R.drawable.canara_selected, false));
        bankInfoList.add(new BankInfo("Kotak", "DRAVEVAN_KKBK", R.drawable.kotak, R.drawable.kotak_selected, false));
        return bankInfoList;
    }
}
