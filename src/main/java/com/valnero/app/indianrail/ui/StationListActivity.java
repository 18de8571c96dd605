/*
 * Alphabetical station picker. A hardcoded list of "Name(CODE)" labels is sorted, grouped by first
 * letter into section and item rows, and shown through AlphabetListAdapter, with saved favourites
 * inserted under a leading "Favourite" header. updateList builds a side index that maps a vertical
 * touch position to a letter and scrolls the list using the sections map. A gesture detector moves
 * the same shared touch coordinates during a scroll. When a network is connected, clicking a
 * station splits its label into a name and a lower-case code and opens TrainListActivity or
 * EarliestTrainListActivity, depending on the "option" extra from the previous screen.
 */
package com.valnero.app.indianrail.ui;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.valnero.app.indianrail.R;
import com.valnero.app.indianrail.ui.AlphabetListAdapter.Item;
import com.valnero.app.indianrail.ui.AlphabetListAdapter.Row;
import com.valnero.app.indianrail.ui.AlphabetListAdapter.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class StationListActivity extends ListActivity {
	/**
	 * Row list shared with the adapter; the positions given to onListItemClick index straight into
	 * it.
	 */
	List<AlphabetListAdapter.Row> rows;
	String option;
    private AlphabetListAdapter adapter = null;
    /**
     * One entry per letter group, holding {upper-case letter, first row index, last row index}, in
     * list order.
     */
    private List<Object[]> alphabet = new ArrayList<Object[]>();
    /**
     * Maps a first letter to the row position that setSelection jumps to for that letter.
     */
    private HashMap<String, Integer> sections = new HashMap<String, Integer>();
    private GestureDetector mGestureDetector;
    private int sideIndexHeight;
    /**
     * Touch coordinates are static, so they are shared across instances. The side index touch
     * listener writes them, and the gesture listener moves them.
     */
    private static float sideIndexX;
    private static float sideIndexY;
    /**
     * Number of letter groups, cached by updateList so displayListItem can work out the height of
     * each slot.
     */
    private int indexListSize;
    /**
     * Row count before favourites are listed. Favourites go in above the letter sections, which
     * move down by the rows added since.
     */
    private int letterRowCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondlayout);
       
        option = getIntent().getStringExtra("option");
       
       
        mGestureDetector = new GestureDetector(this, new SideIndexGestureListener());
       
        List<String> stations = populatestations();
        // Sorting has to come first, because the grouping below detects a new letter only when it
        // differs from the previous station's letter; unsorted input would produce repeated
        // sections.
        Collections.sort(stations);
        
        rows = new ArrayList<AlphabetListAdapter.Row>();
        int start = 1;
        int end = 0;
        String previousLetter = null;
        Object[] tmpIndexItem = null;
        Pattern numberPattern = Pattern.compile("[0-9]");
        
        // Row 0 is the favourites header, so letter groups begin at row 1.
        rows.add(new Section("Favourite"));
        
        for (String station : stations) {
        	String firstLetter = station.substring(0, 1);
            
            // Group numbers together in the scroller
            if (numberPattern.matcher(firstLetter).matches()) {
                firstLetter = "#";
            }
            
            
            // If we've changed to a new letter, add the previous letter to the alphabet scroller
            if (previousLetter != null && !firstLetter.equals(previousLetter)) {
            	end = rows.size() - 1;
            	tmpIndexItem = new Object[3];
                tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
                tmpIndexItem[1] = start;
                tmpIndexItem[2] = end;
                alphabet.add(tmpIndexItem);          
                
                start = end + 1;
            }
            
            // Check if we need to add a header row
            if (!firstLetter.equals(previousLetter)) {
            	rows.add(new Section(firstLetter));
                sections.put(firstLetter, start);
            }
            
            // Add the station to the list
            rows.add(new Item(station));
            previousLetter = firstLetter;
        }
            // Inside the loop a group is closed only when the next letter arrives, so the last
            // group is closed here; the null check covers an empty station list.
            if (previousLetter != null) {
                // Save the last letter
                tmpIndexItem = new Object[3];
                tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
                tmpIndexItem[1] = start;
                tmpIndexItem[2] = rows.size() - 1;
                alphabet.add(tmpIndexItem);
            }
        letterRowCount = rows.size();

        
        final SharedPreferences spfav = getSharedPreferences("INDIANRAIL", Context.MODE_PRIVATE);
        // Favourites come from the private "INDIANRAIL" preferences as a string set; the value is
        // null when nothing was ever saved.
        Set<String> fav=spfav.getStringSet("FAVSTATIONS", null);
        if(fav != null)
        {
        	for (String s : fav) {
          		   // Each favourite is inserted at index 1, just under the Favourite header, so
          		   // they appear in the reverse of the set's iteration order.
          		   rows.add(1,new Item(s));
              }
        }    
        // The favourite set, possibly null, is handed to the adapter together with the rows.
        adapter = new AlphabetListAdapter(this, rows,fav);
        adapter.setRows(rows);
        setListAdapter(adapter);
        // The side index is built once here, from the alphabet entries collected above.
        updateList();
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view handles reach the activity and go to the gesture detector, whose
        // onScroll drags the side index position.
        return mGestureDetector.onTouchEvent(event);
    }
   
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	// Nothing opens without a connected active network; in that case the settings dialog is
    	// shown instead.
    	if(isNetworkStatusAvailable (getApplicationContext())) {
       super.onListItemClick(l, v, position, id);
       Row row = rows.get(position);
       String station_name = row.text;
       // Labels are parsed as "Name(CODE)": "Agracantt(AGC)" gives the code "agc" and the name
       // "Agracantt". The code is lower-cased because TrainListActivity builds a page name from
       // it.
       int first=station_name.indexOf('(');
  		 int second=station_name.indexOf(')');
  		  String stationCode = station_name.substring(first+1, second);
  		  stationCode=stationCode.toLowerCase();
  		 station_name=station_name.substring(0, first);
      // "avail" and "ck" share one result screen, and "earliest" has its own; any other code opens
      // nothing.
      if (option.equals("avail") || option.equals("ck")) {
    		Intent intent = new Intent(this, TrainListActivity.class);
    		intent.putExtra("option", option);
    		intent.putExtra("traincode", stationCode);
    		intent.putExtra("station_name", station_name);
    		startActivity(intent);
      		}
      else if(option.equals("earliest"))
      {
      	Intent intent = new Intent(this, EarliestTrainListActivity.class);
    		intent.putExtra("option", option);
    		intent.putExtra("traincode", stationCode);
    		intent.putExtra("station_name", station_name);
    		startActivity(intent);
      		}
    	}else {
    		showErrorDialog();
    	}
    }
    
	@Override
	public void onBackPressed() {
		// Back simply finishes, returning to the mode picker.
		finish();
	}

	/**
	 * Returns true only when the connectivity service exists and its active network reports
	 * connected; having no active network counts as offline.
	 */
	public static boolean isNetworkStatusAvailable (Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfos = connectivityManager.getActiveNetworkInfo();
            if (netInfos != null)
                if (netInfos.isConnected())
                    return true;
        }
        return false;
    }
	
	private void showErrorDialog() {
		final Dialog errorDialog = new Dialog(StationListActivity.this);
		// As with any dialog window, the no-title feature is requested before setContentView.
		errorDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		errorDialog.setContentView(R.layout.internet_dialog);

		Button setting_btn = (Button)errorDialog.findViewById(R.id.setting_btn);
		setting_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the system settings screen so the user can enable a connection, then
				// closes the dialog.
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
	              startActivity(intent);
	              errorDialog.dismiss();
			}
		});

		Button close_btn = (Button)errorDialog.findViewById(R.id.close_btn);
		 close_btn.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
			    errorDialog.dismiss();
			   }
			  });
		// A failure to show the dialog is logged instead of crashing.
		try{
			errorDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * Rebuilds the side index from scratch: a star first, standing for the favourites, followed by
	 * letters taken from alphabet.
	 */
	public void updateList() {
	        LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
	        sideIndex.removeAllViews();
	        indexListSize = alphabet.size();
	        if (indexListSize < 1) {
	            return;
	        }
	       
	        // Allows at most one letter per 20 px of height: the count is halved until it fits,
	        // and delta is the integer ratio used as the step. Example: 420 px allows 21, so 22
	        // letters halve to 11 and delta is 22/11 = 2, showing every second letter. With no
	        // height yet, as when called from onCreate, the limit is 0, the count halves down to 0
	        // and delta falls back to 1, so every letter is shown.
	        int indexMaxSize = (int) Math.floor(sideIndex.getHeight() / 20);
	        int tmpIndexListSize = indexListSize;
	        while (tmpIndexListSize > indexMaxSize) {
	            tmpIndexListSize = tmpIndexListSize / 2;
	        }
	        double delta;
	        if (tmpIndexListSize > 0) {
	            delta = indexListSize / tmpIndexListSize;
	        } else {
	            delta = 1;
	        }

	        TextView tmpTV;
	        ImageView imgView = new ImageView(this);
	        imgView.setImageResource(R.drawable.star_on);
	        LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
	        imgView.setLayoutParams(imgParams);
	        sideIndex.addView(imgView);
	        
	        // The counter is 1-based and advances by delta; (int) i - 1 turns it into a list
	        // index.
	        for (double i = 1; i <= indexListSize; i = i + delta) {
	            Object[] tmpIndexItem = alphabet.get((int) i - 1);
	            String tmpLetter = tmpIndexItem[0].toString();

	            tmpTV = new TextView(this);
	            tmpTV.setText(tmpLetter);
	            tmpTV.setGravity(Gravity.CENTER);
	            tmpTV.setTextSize(15);

	            LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
	            tmpTV.setLayoutParams(params);
	            sideIndex.addView(tmpTV);
	        }

	        sideIndexHeight = sideIndex.getHeight();

	        sideIndex.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                // now you know coordinates of touch
	                sideIndexX = event.getX();
	                sideIndexY = event.getY();

	                // and can display the matching item in the station list
	                displayListItem();

	                // Returning false leaves the touch unconsumed here, so later movement can
	                // reach the activity's gesture detector.
	                return false;
	            }
	        });
	    }

	    /**
	     * Scrolls the list to the section under the touched side index position.
	     */
	    public void displayListItem() {
	        LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
	        // Height is reread at every touch, and each slot is height / (indexListSize + 1) pixels
	        // tall, the star taking the first slot.
	        sideIndexHeight = sideIndex.getHeight();
	        // compute number of pixels for every side index item
	        double pixelPerIndexItem = (double) sideIndexHeight / (indexListSize + 1);

	        // compute the item index for given event position belongs to
	        int itemPosition = (int) (sideIndexY / pixelPerIndexItem);

	        // Slot 0 is the star and scrolls to the top. Example: 420 px and 20 letters give 21 slots
	        // of 20 px, so y = 50 lands in slot 2, which after the decrement picks alphabet[1].
	        if (itemPosition == 0) {
	            getListView().setSelection(0);
	        } else {
	            itemPosition--;

	            // Slots below the last letter are ignored.
	            if (itemPosition < alphabet.size()) {
	                Object[] indexItem = alphabet.get(itemPosition);

	                // The letter stored in the alphabet entry is the key into sections, which
	                // gives the row to select, below the favourites listed since.
	                int subitemPosition = sections.get(indexItem[0]);

	                getListView().setSelection(subitemPosition + rows.size() - letterRowCount);
	            }
	        }
	    }

	    /**
	     * Subtracts scroll distances from the shared touch position so a drag moves it like the
	     * finger. Only positions with both coordinates non-negative trigger a jump.
	     */
	    class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener{
	        @Override
	        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

	            sideIndexX = sideIndexX - distanceX;
	            sideIndexY = sideIndexY - distanceY;

	            if (sideIndexX >= 0 && sideIndexY >= 0) {
	                displayListItem();
	            }

	           return super.onScroll(e1, e2, distanceX, distanceY);
	        }
	    }
	    /**
	     * Fixed station labels in "Name(CODE)" form; their order does not matter because onCreate
	     * sorts them.
	     */
	    private List<String> populatestations() {
	        List<String> stations=new ArrayList<String>();
	        stations.add("Agracantt(AGC)");
	        stations.add("Ahmadabad(ADI)");
	        stations.add("AjmerJN(AII)");
	        stations.add("Akola(AK)");
	        stations.add("Alahabad JN(ALD)");
	        stations.add("Ambalacantj(UMB)");
	        stations.add("AmritsarJN(ASR)");
	        stations.add("Asansol(ASN)");
	        stations.add("Aurangabad(AWB)");
	        stations.add("Bangalore(SBC)");
	        stations.add("Bareilly(BE)");
	        stations.add("Baroda(BRC)");
	        stations.add("Bhagalpur(BGP)");
	        stations.add("Bhopal(BPL)");
	        stations.add("Bhubaneshwar(BBS)");
	        stations.add("Bhusaval(BSL)");
	        stations.add("Bilaspur(BSP)");
	        stations.add("Calicut(CLT)");
	        stations.add("Chandigarh(CDG)");
	        stations.add("Chhapra(CPR)");
	        stations.add("Coimbatore(CBE)");
	        stations.add("Cuttack(CTC)");
	        stations.add("Darbhanga(DBG)");
	        stations.add("Dehradun(DDN)");
	        stations.add("Dhanbad(DHN)");
	        stations.add("Durg(Durg)");
	        stations.add("ErnakulamJN(ERS)");
	        stations.add("Erode(ED)");
	        stations.add("Gaya(Gaya)");
	        stations.add("Ghaziabad(GZB)");
	        stations.add("GorakhpurJN(GKP)");
	        stations.add("Guntur(GNT)");
	        stations.add("Guwahati(GHY)");
	        stations.add("Gwalior(GWL)");
	        stations.add("HaridwarJN(HW)");
	        stations.add("Hatia(HTE)");
	        stations.add("Howrah(HWH)");
	        stations.add("Hubli(UBL)");
	        stations.add("Indore(INDB)");
	        stations.add("Jabalpur(JBP)");
	        stations.add("Jaipur(JP)");
	        stations.add("Jalandharcity(JUC)");
	        stations.add("Jammutawi(JAT)");
	        stations.add("JhansiJN(JHS)");
	        stations.add("JodhpurJN(JU)");
	        stations.add("Kanpur Central(CNB)");
	        stations.add("Katihar(KIR)");
	        stations.add("Katni(KTE)");
	        stations.add("Katpadi(KPD)");
	        stations.add("Kharagpur(KGP)");
	        stations.add("Kota(KOTA)");
	        stations.add("Lucknow(LKO)");
	        stations.add("LudhinaJN(LDH)");
	        stations.add("Madagaon(MAO)");
	        stations.add("Madurai(MDU)");
	        stations.add("Malda Town(MLDT)");
	        stations.add("Mangalore CNTL(MAQ)");
	        stations.add("Manmad(MMR)");
	        stations.add("MAS(MAS)");
	        stations.add("MathuraJN(MTJ)");
	        stations.add("Moradabad(MB)");
	        stations.add("Mughalsarai(MGS)");
	        stations.add("Mumbai Central(BCT)");
	        stations.add("Muzaffarpur(MFP)");
	        stations.add("Mysore(MYS)");
	        stations.add("Nagpur(NGP)");
	        stations.add("Nanded(NED)");
	        stations.add("Nasik Road(NK)");
	        stations.add("Nellore(NLR)");
	        stations.add("New Delhi(NDLS)");
	        stations.add("New Jalpaiguri(NJP)");
	        stations.add("PalghatJN(PGT)");
	        stations.add("PatnaJN(PNBE)");
	        stations.add("Pune(PUNE)");
	        stations.add("Puri(PURI)");
	        stations.add("Quilon(QLN)");
	        stations.add("Raipur(R)");
	        stations.add("Rajahmundry(RJY)");
	        stations.add("Rajkot(RJT)");
	        stations.add("Ranchi(RNC)");
	        stations.add("Ratlam(RTM)");
	        stations.add("Rourkella(ROU)");
	        stations.add("Salem(SA)");
	        stations.add("Satna(STA)");
	        stations.add("Secunderabad(SC)");
	        stations.add("SiwanJU(SV)");
	        stations.add("Solapur(SUR)");
	        stations.add("Surat(ST)");
	        stations.add("Tata(TATA)");
	        stations.add("Tiruchchirapal(TPJ)");
	        stations.add("TirunelveliJN(TEN)");
	        stations.add("Tirupati(TPTY)");
	        stations.add("Trichur(TCR)");
	        stations.add("Trivandrumcent(TVC)");
	        stations.add("Udaipur(UDZ)");
	        stations.add("Ujjain(UJN)");
	        stations.add("Vapi(VAPI)");
	        stations.add("VaranasiJN(BSB)");
	        stations.add("Vijayawada(BZA)");
	        stations.add("Vishakhapatnam(VSKP)");
	        
	        return stations;
	    }
}
