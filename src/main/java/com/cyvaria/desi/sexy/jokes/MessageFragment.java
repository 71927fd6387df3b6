/*
 * Shows one quote at a time from a list loaded through DataBaseHelper, with an "n of total"
 * counter. The list holds either every message or only those matching the string passed to
 * newInstance. The right and left buttons move the shared indexNumber through arrayList and slide
 * the card each time: going right wraps from the last quote to the first, while going left stops
 * at the first. A menu button toggles three secondary buttons, whose margins expandFAB pushes out
 * and hideFAB pulls back, and FAB_Status records which state they are in. Delete removes the
 * current quote and reloads the list; the other two actions send its text plus a fixed store link
 * through a share chooser.
 */
package com.cyvaria.desi.sexy.jokes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MessageFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MessageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MessageFragment extends Fragment {
    /**
     * Position in arrayList of the quote on screen; every button handler reads or writes it, and
     * setTextViewMessage displays it.
     */
    int indexNumber = 0;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * fabRight and fabLeft step through quotes, and fabShareMenu toggles the other three (delete,
     * a single-package share and a generic share), which expandFAB and hideFAB move.
     */
    FloatingActionButton fabRight, fabLeft, fabDelete, fabWhatsApp, fabShare, fabShareMenu;


    TextView textViewMessage, textViewCounter;
    CardView cardView;

    /**
     * Filter read from the arguments in onCreate; null or empty selects the unfiltered query, both
     * on first load and on the reload after a delete.
     */
    private String mParam1;
    private OnFragmentInteractionListener mListener;
    //Animations
    Animation show_fab_FavDelete, hide_fab_FavDelete,
            show_fab_WhatsApp, hide_fab_WhatsApp,
            show_fab_Share, hide_fab_Share;
    /**
     * True while expandFAB's margin offsets are applied; each hideFAB subtracts what one expandFAB
     * added, so the flag keeps the two calls alternating.
     */
    private boolean FAB_Status = false;
    private DataBaseHelper dataBaseHelper;
    /**
     * Quotes from the most recent load; if a load throws, it keeps its previous value, which is
     * null before the first successful load.
     */
    private ArrayList<Quotes> arrayList;
    int everyInterval = 1;

    public MessageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment MessageFragment.
     */
    public static MessageFragment newInstance(String param1) {
        // The filter goes into the arguments Bundle rather than a constructor so it survives the
        // framework recreating the fragment through the empty constructor.
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before either load overload runs, since both query through it.
        dataBaseHelper = new DataBaseHelper(getActivity());
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing argument and an empty one both
        // load every message.
        if (TextUtils.isEmpty(mParam1)) {
            loadDataFromDatabase();
        } else {
            loadDataFromDatabase(mParam1);
        }

        //Animations
        show_fab_FavDelete = AnimationUtils.loadAnimation(getActivity().getApplication(), R.anim.fab1_show);
        // The six animations are loaded once here and reused by expandFAB and hideFAB on every
        // toggle.
        hide_fab_FavDelete = AnimationUtils.loadAnimation(getActivity().getApplication(), R.anim.fab1_hide);

        show_fab_WhatsApp = AnimationUtils.loadAnimation(getActivity().getApplication(), R.anim.fab2_show);
        hide_fab_WhatsApp = AnimationUtils.loadAnimation(getActivity().getApplication(), R.anim.fab2_hide);

        show_fab_Share = AnimationUtils.loadAnimation(getActivity().getApplication(), R.anim.fab3_show);
        hide_fab_Share = AnimationUtils.loadAnimation(getActivity().getApplication(), R.anim.fab3_hide);

    }

    private void loadDataFromDatabase(String param) {
        try {
            // The returned list is cast to ArrayList; if the query or the cast throws, the
            // exception is only printed.
            arrayList = (ArrayList<Quotes>) dataBaseHelper.getAllMessages(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDataFromDatabase() {
        try {
            arrayList = (ArrayList<Quotes>) dataBaseHelper.getAllMessages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        textViewMessage = rootView.findViewById(R.id.textViewMessage);
        cardView = rootView.findViewById(R.id.card_view);
        textViewCounter = rootView.findViewById(R.id.textViewCounter);
        fabRight = rootView.findViewById(R.id.fabRight);
        fabRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An open menu is closed first so its margin offsets are removed before the card
                // changes.
                if (FAB_Status == true) {
                    hideFAB();
                    FAB_Status = false;
                }
                Animation slide = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_up_right);
                cardView.startAnimation(slide);
                // If arrayList is null, size() throws, and the catch leaves indexNumber unchanged.
                try {
                    // Wraps forward: with 5 quotes, index 4 goes to 0 and any lower index
                    // increments; with an empty list, size() - 1 is -1, so the index stays 0 and
                    // the empty-list alert is shown.
                    if (indexNumber < arrayList.size() - 1) {
                        indexNumber++;
                    } else {
                        indexNumber = 0;
                    }
                    setTextViewMessage(indexNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        fabLeft = rootView.findViewById(R.id.fabLeft);
        fabLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FAB_Status == true) {
                    hideFAB();
                    FAB_Status = false;
                }
                Animation slide = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_up_left);
                cardView.startAnimation(slide);
                try {
                    // Does not wrap: at index 0 the index stays 0 and the same quote is redrawn.
                    if (indexNumber > 0) {
                        indexNumber--;
                    } else {
                        indexNumber = 0;
                    }
                    setTextViewMessage(indexNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fabDelete = rootView.findViewById(R.id.fab_1);
        fabWhatsApp = rootView.findViewById(R.id.fab_2);
        fabShare = rootView.findViewById(R.id.fab_3);
        fabDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFAB();
                FAB_Status = false;
                try {
                    // The existence check uses the current quote's title, and the delete runs only
                    // for a positive result; otherwise nothing changes, not even the animation.
                    int isExist = dataBaseHelper.checkMessageExist(arrayList.get(indexNumber).getTitle());
                    if (isExist > 0) {
                        dataBaseHelper.deleteQuotes(arrayList.get(indexNumber));
                        // The list is reloaded before the bounds check, so the next quote has
                        // moved into this index. For example, deleting at index 1 of 3 leaves 2
                        // items and index 1 shows the former third; past the end it becomes 0.
                        if (TextUtils.isEmpty(mParam1)) {
                            loadDataFromDatabase();
                        } else {
                            loadDataFromDatabase(mParam1);
                        }
                        if (indexNumber > arrayList.size() - 1) {
                            indexNumber = 0;
                        }
                        Animation slide = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_up_right);
                        cardView.startAnimation(slide);
                        // If the delete emptied the list, indexNumber is 0 here and
                        // setTextViewMessage shows the alert string instead of a quote.
                        setTextViewMessage(indexNumber);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        fabWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFAB();
                FAB_Status = false;
                try {
                    // Skipped when the title is null or empty; the text sent is the title, three
                    // newlines, then the store link.
                    if (!TextUtils.isEmpty(arrayList.get(indexNumber).getTitle())) {
                        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
                        whatsAppIntent.setType("text/plain");
                        // setPackage restricts the ACTION_SEND intent to the single app with this
                        // package name before the chooser wraps it.
                        whatsAppIntent.setPackage("com.whatsapp");
                        String url = "https://play.google.com/store/apps/developer?id=Example+Developer";
                        whatsAppIntent.putExtra(Intent.EXTRA_TEXT, arrayList.get(indexNumber).getTitle().concat("\n\n\n").concat(url));
                        startActivity(Intent.createChooser(whatsAppIntent, "Share via"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFAB();
                FAB_Status = false;
                try {
                    if (!TextUtils.isEmpty(arrayList.get(indexNumber).getTitle())) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        String url = "https://play.google.com/store/apps/developer?id=Example+Developer";
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, arrayList.get(indexNumber).getTitle().concat("\n\n\n").concat(url));
                        startActivity(Intent.createChooser(sharingIntent, "Share"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        fabShareMenu = rootView.findViewById(R.id.fabShare);
        fabShareMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips between expanded and hidden and updates FAB_Status to match.
                if (!FAB_Status) {
                    expandFAB();
                    FAB_Status = true;
                } else {
                    hideFAB();
                    FAB_Status = false;
                }
            }
        });
        // Shows the quote at indexNumber (0 on first creation) as soon as the views exist; the
        // list was already loaded in onCreate, which runs before this.
        setTextViewMessage(indexNumber);
        return rootView;
    }

    /**
     * Moves each secondary button by adding margins in multiples of its own size, then plays its
     * show animation and makes it clickable. For a 56-pixel button, fabDelete gains
     * (int)(56*1.7)=95 right and (int)(56*0.25)=14 bottom. It depends on measured views, because
     * getWidth and getHeight return 0 before layout.
     */
    private void expandFAB() {
        //Floating Action Button 1
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fabDelete.getLayoutParams();
        layoutParams.rightMargin += (int) (fabDelete.getWidth() * 1.7);
        layoutParams.bottomMargin += (int) (fabDelete.getHeight() * 0.25);
        fabDelete.setLayoutParams(layoutParams);
        fabDelete.startAnimation(show_fab_FavDelete);
        fabDelete.setClickable(true);
        //Floating Action Button 2
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) fabWhatsApp.getLayoutParams();
        layoutParams2.rightMargin += (int) (fabWhatsApp.getWidth() * 1.5);
        layoutParams2.bottomMargin += (int) (fabWhatsApp.getHeight() * 1.5);
        fabWhatsApp.setLayoutParams(layoutParams2);
        fabWhatsApp.startAnimation(show_fab_WhatsApp);
        fabWhatsApp.setClickable(true);
        //Floating Action Button 3
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) fabShare.getLayoutParams();
        layoutParams3.rightMargin += (int) (fabShare.getWidth() * 0.25);
        layoutParams3.bottomMargin += (int) (fabShare.getHeight() * 1.7);
        fabShare.setLayoutParams(layoutParams3);
        fabShare.startAnimation(show_fab_Share);
        fabShare.setClickable(true);
    }

    /**
     * Subtracts the same products that expandFAB added, so the margins return to their starting
     * values only when the calls alternate and the button sizes are unchanged in between; it also
     * plays the hide animations and disables clicks.
     */
    private void hideFAB() {
        //Floating Action Button 1
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fabDelete.getLayoutParams();
        layoutParams.rightMargin -= (int) (fabDelete.getWidth() * 1.7);
        layoutParams.bottomMargin -= (int) (fabDelete.getHeight() * 0.25);
        fabDelete.setLayoutParams(layoutParams);
        fabDelete.startAnimation(hide_fab_FavDelete);
        fabDelete.setClickable(false);
        //Floating Action Button 2
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) fabWhatsApp.getLayoutParams();
        layoutParams2.rightMargin -= (int) (fabWhatsApp.getWidth() * 1.5);
        layoutParams2.bottomMargin -= (int) (fabWhatsApp.getHeight() * 1.5);
        fabWhatsApp.setLayoutParams(layoutParams2);
        fabWhatsApp.startAnimation(hide_fab_WhatsApp);
        fabWhatsApp.setClickable(false);
        //Floating Action Button 3
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) fabShare.getLayoutParams();
        layoutParams3.rightMargin -= (int) (fabShare.getWidth() * 0.25);
        layoutParams3.bottomMargin -= (int) (fabShare.getHeight() * 1.7);
        fabShare.setLayoutParams(layoutParams3);
        fabShare.startAnimation(hide_fab_Share);
        fabShare.setClickable(false);
    }


    /**
     * Shows the quote at itemIndex and its counter, or the alert string when the list is empty; a
     * null list or an out-of-range index throws inside the try, is printed, and leaves the text
     * unchanged.
     */
    private void setTextViewMessage(int itemIndex) {
        try {
            if (arrayList.size() > 0) {
                displayMetaInfo(itemIndex);
                textViewMessage.setText(arrayList.get(itemIndex).getTitle());
            } else {
                textViewMessage.setText(R.string.alert_favourite_availability);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the Uri to the host activity only while attached; mListener is null before onAttach
     * and after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails at once with a
        // RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void displayMetaInfo(int position) {
        // The counter is 1-based: index 0 of 12 quotes shows "1 of 12".
        textViewCounter.setText((position + 1) + " of " + arrayList.size());
    }
}
