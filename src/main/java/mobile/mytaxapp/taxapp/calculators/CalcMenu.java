/*
 * Shows a list of twelve calculator screens and opens the one the user taps. SetMenuOptions builds
 * menuitems, where each entry pairs an activity class name with its display title. From that list
 * it builds a parallel calculators list of SwipeData in the same order, so a list position is also
 * an index into the swipe list. The adapter displays each option through its toString title. A tap
 * resolves the class name by reflection and starts that activity, passing the tapped position, the
 * whole swipe list and the current scheme as JSON.
 */
package mobile.mytaxapp.taxapp.calculators;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mobile.mytaxapp.taxapp.core.RoundedDrawable;
import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.SwipeData;
import mobile.mytaxapp.taxapp.core.activities.BaseActivity;

public class CalcMenu extends BaseActivity implements AdapterView.OnItemClickListener { 

	private View header;
	private ListView menu;
	private TextView title;

	/**
	 * The order here sets both the on-screen order and the indices sent as swipePosition, so it
	 * must stay aligned with calculators.
	 */
	private List<CalculatorMenuOption> menuitems = new ArrayList<CalculatorMenuOption>();
	private ArrayList<SwipeData> calculators = new ArrayList<SwipeData>(); //We'll use this to populate the swipe menus
	
    /**
     * Called when the activity is first created. 
     */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculators); //Use the input layout 
        initiliase();  
    }  
	
    private void initiliase()
    {       
        // Fills menuitems before the adapter is created over it, so the list shows every option on
        // its first layout.
        SetMenuOptions(); //Initialise details
        header = findViewById(R.id.calculators_llHeader);
        menu = (ListView)findViewById(android.R.id.list);
        menu.setOnItemClickListener(this);
        menu.setAdapter(new ArrayAdapter<CalculatorMenuOption>(this, android.R.layout.simple_list_item_1, menuitems));
        title = (TextView)findViewById(R.id.calculators_tvTitle);
        
        // settings comes from BaseActivity; when it is still null, the private "settings"
        // preferences are loaded here. Either way the title falls back to the
        // calculators_tvtitle_text string when no "calculators" key is stored.
        if(settings != null)
        	title.setText(settings.getString("calculators", getResources().getString(R.string.calculators_tvtitle_text)));
        else
        {        
        	settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        	title.setText(settings.getString("calculators", getResources().getString(R.string.calculators_tvtitle_text)));
        }
    }
    
	/**
	 * Colours the header, the rounded list background and the dividers with the scheme's back
	 * colour. It dereferences header and menu, so initiliase must already have found them.
	 */
	@Override
	protected void applyScheme(Scheme scheme) {
		header.setBackgroundColor(scheme.backcolor);
		menu.setBackgroundDrawable(new RoundedDrawable(this, scheme.backcolor));
		menu.setDivider(new ColorDrawable(scheme.backcolor));
		menu.setDividerHeight((int)getResources().getDimension(R.dimen.dividerHeight));
	}  
    
	private void SetMenuOptions() {		
		menuitems.add(new CalculatorMenuOption(CompanyCar.class.getName(), getResources().getString(R.string.calc_companycar_tvtitle_text)));	
		menuitems.add(new CalculatorMenuOption(CorporationTax.class.getName(), getResources().getString(R.string.calc_corp_tvtitle_text)));
		menuitems.add(new CalculatorMenuOption(CalcDividend.class.getName(), getResources().getString(R.string.calc_dividend_tvtitle_text)));
		menuitems.add(new CalculatorMenuOption(GrossPayToNet.class.getName(), getResources().getString(R.string.calc_gptn_tvtitle_text)));
		menuitems.add(new CalculatorMenuOption(GrossPayToNetSE.class.getName(), getResources().getString(R.string.calc_gptnse_tvtitle_text)));
		menuitems.add(new CalculatorMenuOption(CalcInheritance.class.getName(), getResources().getString(R.string.calc_inheritance_tvtitle_text)));
		menuitems.add(new CalculatorMenuOption(Loan.class.getName(), getResources().getString(R.string.calc_loan_tvtitle_text)));
		menuitems.add(new CalculatorMenuOption(Mortgage.class.getName(), getResources().getString(R.string.calc_mortgage_tvtitle_text)));
		menuitems.add(new CalculatorMenuOption(CalcPension.class.getName(), getResources().getString(R.string.calc_pension_tvtitle_text)));
		menuitems.add(new CalculatorMenuOption(SDLT.class.getName(), getResources().getString(R.string.calc_sdlt_tvtitle_text)));
		menuitems.add(new CalculatorMenuOption(VatDue.class.getName(), getResources().getString(R.string.calc_vatdue_tvtitle_text)));
		menuitems.add(new CalculatorMenuOption(VatScheduler.class.getName(), getResources().getString(R.string.calc_vatscheduler_tvtitle_text)));
		
		// Copies each option into a SwipeData with the same title and class name, which keeps list
		// positions and swipe indices identical.
		for(CalculatorMenuOption mo: menuitems){
			SwipeData sd = new SwipeData();
			sd.setDisplayName(mo.calcName);
			sd.setFileName(mo.calc);
			calculators.add(sd);
		}
	}

	/**
	 * Pairs a fully qualified activity class name (calc) with its title (calcName); toString
	 * returns the title because ArrayAdapter displays toString.
	 */
	private class CalculatorMenuOption
    {
    	String calc;
    	String calcName;
    	
    	public CalculatorMenuOption(String c, String cn)
    	{
    		calc = c; calcName = cn;
    	}
    	
		@Override
		public String toString() 
		{
			return calcName;
		}
    }
    
	@Override
	protected void onPause() {
		super.onPause();
	}
 
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
		// position indexes menuitems directly, which holds because the adapter was built over this
		// same list.
		String calcClassName = menuitems.get(position).calc;
		
		try 
		{
			// Class.forName needs the fully qualified name, which getName supplied in
			// SetMenuOptions.
			Class<?> ourClass = Class.forName(calcClassName);
			// Let's launch the Activity for the class, whatever that is.
			Intent ourIntent = new Intent(this, ourClass);
			
			// The target calculator reads these extras: its own index in the swipe list, the list
			// itself, and the scheme serialised with Gson.
			ourIntent.putExtra("swipePosition", position);
			ourIntent.putParcelableArrayListExtra("calculators", calculators);
			ourIntent.putExtra("scheme", new Gson().toJson(scheme, Scheme.class));
			startActivity(ourIntent);
		} 
		catch (Exception e)
		{
			// Any failure to resolve or start the class is only printed, and the tap has no other
			// effect.
			e.printStackTrace();
		}  
	}
}
