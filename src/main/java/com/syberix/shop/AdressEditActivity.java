/*
 * Lets the user fill in a delivery address and either create it or update an existing one,
 * choosing province, city and district from lists loaded from the server. onCreate sets the three
 * region selections to preset defaults. It overwrites them and the text fields from an "address"
 * intent extra when one is present, then wires up three selection dialogs. Tapping a region field
 * shows its loaded list or fetches one through get_regions; picking a new province or city makes
 * get_regions reload the levels below it and select their first entries. Saving posts address_edit
 * when an address was passed in and address_add otherwise; on success it returns RESULT_OK and
 * finishes.
 */
package com.syberix.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syberix.shop.adapter.RegionsAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.Address_addReq;
import com.syberix.shop.request.Address_editReq;
import com.syberix.shop.request.Get_regionsReq;
import com.syberix.shop.response.AddressRes;
import com.syberix.shop.response.Get_regionsRes;
import com.syberix.shop.response.Regions;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.CommonSelDialog;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

import java.util.ArrayList;
import java.util.List;

public class AdressEditActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView left;
	private TextView center;
	private TextView right;
	
	private EditText consignee_ET;
	private EditText mobile_ET;
	private EditText card_ET;
	private TextView province_TV;
	private TextView city_TV;
	private TextView district_TV;
	private EditText address_ET;
	private Button save_BT;
	private EditText email_ET;
	
	/**
	 * Set at the start of every request and cleared in each callback; only the save branch of
	 * onClick reads it, so a second save is ignored while any request is pending.
	 */
	private boolean isLoading=false;
	public LoadingWindow loadingWindow;
	
	/**
	 * Current province, city and district choices: their region_id values are what address_add and
	 * address_edit send, and their names are what the three region TextViews show.
	 */
	private Regions pSel;//省
	private Regions cSel;//市
	private Regions rSel;//区

	/**
	 * One dialog, list and adapter per level; each dialog listener reads the picked entry from
	 * pList, cList or rList by the clicked position, so these lists must match what the adapters
	 * display.
	 */
	private CommonSelDialog<Regions> pDialog;
	private List<Regions> pList;
	private ListView pLV;
	private RegionsAdapter pAdapter;
	
	private CommonSelDialog<Regions> cDialog;
	private List<Regions> cList;
	private ListView cLV;
	private RegionsAdapter cAdapter;
	
	private CommonSelDialog<Regions> rDialog;
	private List<Regions> rList;
	private ListView rLV;
	private RegionsAdapter rAdapter;
	
	/**
	 * Sent only by address_edit; it is read from the intent extra and then replaced by the passed
	 * address's own id when an address is given.
	 */
	private String address_id;
	private AddressRes.Address address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adressedit);
		SysApplication.getInstance().addActivity( this);
		TAG = AdressEditActivity.class.getName();
		
		left = (ImageView) findViewById(R.id.left);
		center = (TextView) findViewById(R.id.center);
		right = (TextView) findViewById(R.id.right);
	
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		loadingWindow=new LoadingWindow(this, left);
		// Preset selections used when no address is passed in, so a new address can be saved
		// without opening any dialog.
		pSel=new Regions();
		pSel.region_name="北京";
		pSel.region_id="2";
		
		cSel=new Regions();
		cSel.region_name="北京";
		cSel.region_id="52";
		
		rSel=new Regions();
		rSel.region_name="东城区";
		rSel.region_id="500";
		
		Intent intent = getIntent();
		address_id=intent.getStringExtra("address_id");
		address=(AddressRes.Address) intent.getSerializableExtra("address");
		
		consignee_ET = (EditText) findViewById(R.id.consignee_ET);
		mobile_ET = (EditText) findViewById(R.id.mobile_ET);
		card_ET = (EditText) findViewById(R.id.card_ET);
		province_TV = (TextView) findViewById(R.id.province_TV);
		city_TV = (TextView) findViewById(R.id.city_TV);
		district_TV = (TextView) findViewById(R.id.district_TV);
		address_ET = (EditText) findViewById(R.id.address_ET);
		email_ET = (EditText) findViewById(R.id.email_ET);
		
		
		province_TV.setOnClickListener(this);
		city_TV.setOnClickListener(this);
		district_TV.setOnClickListener(this);
		
		save_BT = (Button) findViewById(R.id.save_BT);
		save_BT.setOnClickListener(this);
		
		// An existing address replaces the preset regions and fills the form; its presence also
		// makes the save button call address_edit instead of address_add.
		if(address!=null){
			pSel.region_name=address.province_name;
			pSel.region_id=address.province;
			
			cSel.region_name=address.city_name;
			cSel.region_id=address.city;
			
			rSel.region_name=address.district_name;
			rSel.region_id=address.district;
			
			address_id=address.address_id;
			consignee_ET.setText(address.consignee);
			card_ET.setText(address.id_card_no);
			mobile_ET.setText(address.mobile);
			address_ET.setText(address.address);
			email_ET.setText(address.email);
		}
		
		province_TV.setText(pSel.region_name);
		city_TV.setText(cSel.region_name);
		district_TV.setText(rSel.region_name);
		
		// The dialogs start empty; get_regions fills their adapters when the matching field is
		// first tapped or when a higher level changes.
		pDialog=new CommonSelDialog<Regions>(this);
		pList=new ArrayList<Regions>();
		pAdapter=new RegionsAdapter(this, pList, R.layout.item_regions);
		pDialog.setAdapter(pAdapter);
		pDialog.setListener(new CommonSelDialog.SelinterListener() {
			@Override
			public void selcall(AdapterView<?> parent, View view, int position, long id) {
				pDialog.dismiss();
				Regions p=pList.get(position);
				// Compares by name, so picking the current province again does nothing. A new one
				// calls get_regions with from "p" and region_type "2" to reload the cities, and
				// that response in turn reloads the districts.
				if(!pSel.region_name.equals(p.region_name)){
					pSel=p;
					province_TV.setText(pSel.region_name);
					loadingWindow.show();
					get_regions("p","2",pSel.region_id);
				}
				
			}
		});
		
		cDialog=new CommonSelDialog<Regions>(this);
		cList=new ArrayList<Regions>();
		cAdapter=new RegionsAdapter(this, cList, R.layout.item_regions);
		cDialog.setAdapter(cAdapter);
		cDialog.setListener(new CommonSelDialog.SelinterListener() {
			@Override
			public void selcall(AdapterView<?> parent, View view, int position, long id) {
				cDialog.dismiss();
				Regions c=cList.get(position);
				// A new city reloads only the districts, with from "c" and region_type "3"; the
				// province stays as it is.
				if(!cSel.region_name.equals(c.region_name)){
					cSel=c;
					city_TV.setText(cSel.region_name);
					loadingWindow.show();
					get_regions("c","3",cSel.region_id);
				}
			}
		});
	
		rDialog=new CommonSelDialog<Regions>(this);
		rList=new ArrayList<Regions>();
		rAdapter=new RegionsAdapter(this, rList, R.layout.item_regions);
		rDialog.setAdapter(rAdapter);
		rDialog.setListener(new CommonSelDialog.SelinterListener() {
			@Override
			public void selcall(AdapterView<?> parent, View view, int position, long id) {
				rDialog.dismiss();
				Regions r=rList.get(position);
				// District is the lowest level, so a pick only updates the selection and sends no
				// request.
				if(!rSel.region_name.equals(r.region_name)){
					rSel=r;
					district_TV.setText(rSel.region_name);
				}
			}
		});
	}
	/**
	 * Posts the form as an update of address_id; the region ids come from pSel, cSel and rSel
	 * rather than from the TextViews, and tel and zipcode are always sent empty.
	 */
	public  void address_edit(){
		isLoading=true;
		// params is the shared map from getRequestParams, so keys from earlier requests stay in it
		// unless overwritten here.
		params=getRequestParams();
		params.put("model", "user");
		params.put("action", "address_edit");
		Address_editReq p=new Address_editReq();
		p.address_id=address_id;
		p.user_id=ShareUtils.getUserId(this);
		p.consignee=consignee_ET.getText().toString().trim();
		p.email=email_ET.getText().toString().trim();
		p.province=pSel.region_id;
		p.city=cSel.region_id;
		p.district=rSel.region_id;
		p.address=address_ET.getText().toString().trim();
		p.mobile=mobile_ET.getText().toString().trim();
		p.tel="";
		p.zipcode="";
		p.id_card_no=card_ET.getText().toString().trim();
		OkHttpNetUtil.getInstance(this).doPostAsyn("address_edit", p.getAll(params), TAG, new ResultCall<Res>() {
			@Override
			public void onError(Res res,Exception e) {
				isLoading = false;
				loadingWindow.dismiss();
				MsgUtil.showException(AdressEditActivity.this,res, e);
			}
			
			@Override
			public void onResponse(Res response) {
				// An error value of "0" counts as success: RESULT_OK is set for the caller and the
				// activity closes; any other value shows the server message and keeps the form
				// open.
				if (response.error.equals("0")) {
					isLoading = false;
					loadingWindow.dismiss();
					
					setResult(RESULT_OK);
					finish();
				} else {
					MsgUtil.showToast(AdressEditActivity.this,
							response.message);
					isLoading = false;
					loadingWindow.dismiss();
				}
			}
		});
	}
	
	/**
	 * Same request body as address_edit without address_id, posted with action address_add to
	 * create a new entry.
	 */
	public  void address_add(){
		isLoading=true;
		params=getRequestParams();
		params.put("model", "user");
		params.put("action", "address_add");
		Address_addReq p=new Address_addReq();
		p.user_id=ShareUtils.getUserId(this);
		p.consignee=consignee_ET.getText().toString().trim();
		p.email=email_ET.getText().toString().trim();
		p.province=pSel.region_id;
		p.city=cSel.region_id;
		p.district=rSel.region_id;
		p.address=address_ET.getText().toString().trim();
		p.mobile=mobile_ET.getText().toString().trim();
		p.tel="";
		p.zipcode="";
		p.id_card_no=card_ET.getText().toString().trim();
		OkHttpNetUtil.getInstance(this).doPostAsyn("address_add", p.getAll(params), TAG, new ResultCall<Res>() {
			@Override
			public void onError(Res res,Exception e) {
				isLoading = false;
				loadingWindow.dismiss();
				MsgUtil.showException(AdressEditActivity.this,res, e);
			}
			
			@Override
			public void onResponse(Res response) {
				if (response.error.equals("0")) {
					isLoading = false;
					loadingWindow.dismiss();
					if (response.error.equals("0")) {
						setResult(RESULT_OK);
						finish();
					}else{
						MsgUtil.showToast(AdressEditActivity.this,
								response.message);
					}
				} else {
					MsgUtil.showToast(AdressEditActivity.this,
							response.message);
					isLoading = false;
					loadingWindow.dismiss();
				}
			}
		});
	}

	// from: "p" after a province pick, "c" after a city pick, null to fill a dialog's list
	public  void get_regions(final String from,final String region_type,String parent_id){
		// Fetches the children of parent_id at level region_type, which the onClick calls use as
		// "1" for province, "2" for city and "3" for district. On success a non-null from
		// continues the cascade after a pick, and a null from fills a dialog and opens it.
		isLoading=true;
		params=getRequestParams();
		params.put("model", "user");
		params.put("action", "regions");
		Get_regionsReq p=new Get_regionsReq();
		p.parent_id=parent_id;
		p.region_type=region_type;
		OkHttpNetUtil.getInstance(this).doPostAsyn("get_regions", p.getAll(params), TAG, new ResultCall<Get_regionsRes>() {
			@Override
			public void onError(Res res,Exception e) {
				isLoading = false;
				loadingWindow.dismiss();
				MsgUtil.showException(AdressEditActivity.this,res, e);
			}
			
			@Override
			public void onResponse(Get_regionsRes response) {
				if (response.error.equals("0")) {
					isLoading = false;
					loadingWindow.dismiss();
					if(from!=null){
						// Province picked: fill the cities, select the first one and chain a
						// request for its districts with from still "p", which the next branch
						// handles; content.get(0) needs a non-empty list.
						if(from.equals("p")&&region_type.equals("2")){
							cAdapter.refreshDatas(response.content);
							cSel=response.content.get(0);
							city_TV.setText(cSel.region_name);
							get_regions("p", "3", cSel.region_id);
						}else if(from.equals("p")&&region_type.equals("3")){
							rAdapter.refreshDatas(response.content);
							rSel=response.content.get(0);
							district_TV.setText(rSel.region_name);
						}else if(from.equals("c")&&region_type.equals("3")){
							rAdapter.refreshDatas(response.content);
							rSel=response.content.get(0);
							district_TV.setText(rSel.region_name);
						}
					}else{
						if(region_type.equals("1")){
							pAdapter.refreshDatas(response.content);
							if(pSel.region_id==null){
								pSel=response.content.get(0);
							}
							pDialog.show();
						}else if(region_type.equals("2")){
							cAdapter.refreshDatas(response.content);
							if(cSel.region_id==null){
								cSel=response.content.get(0);
							}
							cDialog.show();
						}else if(region_type.equals("3")){
							rAdapter.refreshDatas(response.content);
							if(rSel.region_id==null){
								rSel=response.content.get(0);
							}
							rDialog.show();
						}
					}
				} else {
					MsgUtil.showToast(AdressEditActivity.this,
							response.message);
					isLoading = false;
					loadingWindow.dismiss();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		// A region field reuses its list once it has entries; otherwise it fetches the level under
		// the current parent selection, e.g. tapping the city field with pSel.region_id "2"
		// requests region_type "2" with parent "2".
		switch (v.getId()) {
		case R.id.province_TV:
			if(pList.size()>0){
				pDialog.show();
			}else{
				loadingWindow.show();
				get_regions(null,"1","1");
			}
			break;
		case R.id.city_TV:
			if(cList.size()>0){
				cDialog.show();
			}else{
				loadingWindow.show();
				get_regions(null,"2",pSel.region_id);
			}
			break;
		case R.id.district_TV:
			if(rList.size()>0){
				rDialog.show();
			}else{
				loadingWindow.show();
				get_regions(null,"3",cSel.region_id);
			}
			break;
		case R.id.save_BT:
			// Save runs only when check() passes and no request is pending; the loading window is
			// shown before the request starts.
			if(check()&&!isLoading){
				if(address!=null){
					loadingWindow.show();
					address_edit();
				}else{
					loadingWindow.show();
					address_add();
				}
			}
			break;
		}
	}
	private boolean check(){
		return true;
	}
}
