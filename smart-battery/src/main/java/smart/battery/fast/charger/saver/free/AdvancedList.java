/*
 * Shows a list of running apps: a progress bar is shown first, a background task scans the running
 * apps, and the list is revealed when the scan ends. The scan fills the static
 * runningListAdvanced. On Lollipop and newer it reads running services; on older releases it reads
 * running processes and tasks, and filters their names through Utills. When a result with request
 * code 4 arrives, onActivityResult rescans into checklist, uses it to set or clear the chk flag of
 * one entry of runningListAdvanced, and tells the adapter to redraw.
 */
package smart.battery.fast.charger.saver.free;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class AdvancedList extends Activity implements View.OnClickListener
{
	Context context;
	
	private TextView listTitleTxt;
	private TextView normalSavingTxt;
	private TextView descriptionTxt;
	private Button backBtn;

	Running_Adaptor_Advanced rAdaptor;

	private RecyclerView runningRecycler;

	/**
	 * Static, so every instance shares it and it outlives this screen; each background scan clears
	 * it first, and onActivityResult reads one entry from it by index.
	 */
	public static ArrayList<RunningItem> runningListAdvanced = new ArrayList<RunningItem>();
	/**
	 * Rebuilt on each request code 4 result and used only to decide one entry's chk flag.
	 */
	public ArrayList<RunningItem> checklist = new ArrayList<RunningItem>();

	private ProgressBar loadingProgress;

	PackageManager mPackManager;
	ActivityManager manager;

	private String pkgnames;
	private ActivityManager.RunningServiceInfo pInfo2;

	private Animation push_up_in_anim;

	/**
	 * Created with the activity on the main thread, so the runnables posted to it run there.
	 */
	Handler handler = new Handler();

	private AdView adview;

	private Drawable icon;

	private CharSequence labl;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		context = this;
		// The theme is set before setContentView so the inflated views take its styles.
		context.setTheme(R.style.AppThemeYellow);

		setContentView(R.layout.activity_advanced_list);

		backBtn = (Button) findViewById(R.id.backBtn);
		
		runningRecycler = (RecyclerView) findViewById(R.id.mainlistAdvanced);

		// recycler view list
		runningRecycler.setLayoutManager(new LinearLayoutManager(context));
		
		loadingProgress = (ProgressBar) findViewById(R.id.loadingProgess);
		listTitleTxt = (TextView) findViewById(R.id.textView23);
		normalSavingTxt = (TextView) findViewById(R.id.textView24);
		descriptionTxt=(TextView) findViewById(R.id.textView2);
		
		listTitleTxt.setTypeface(AppClass.typeFaceRegular);
		normalSavingTxt.setTypeface(AppClass.typeFaceRegular);
		descriptionTxt.setTypeface(AppClass.typeFaceLight);
		backBtn.setTypeface(AppClass.typeFaceLight);

		push_up_in_anim = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

		adview = (AdView) findViewById(R.id.Ads);
		// The ad view is made visible only once an ad has loaded; if the request fails, its
		// visibility is left unchanged.
		adview.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();

				adview.setVisibility(View.VISIBLE);
			}
		});
		
		adview.loadAd(new AdRequest.Builder().build());

		// call background process
		new Longoperation().execute();

		backBtn.setOnClickListener(this);

		// The adapter is attached after the scan has started, so the worker may already be filling
		// runningListAdvanced; onPostExecute only swaps the progress bar for the list and does not
		// notify the adapter.
		rAdaptor = new Running_Adaptor_Advanced(context);
		runningRecycler.setAdapter(rAdaptor);
		
		// Shows the back button one second after creation, with the push-up animation.
		handler.postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				backBtn.setVisibility(View.VISIBLE);
				backBtn.startAnimation(push_up_in_anim);
				
			}
		}, 1000);
		

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.backBtn:
			finish();

			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 4 triggers a rescan.
		if(requestCode==4){
			// Cleared first so entries from an earlier result do not count toward this one.
			checklist.clear();
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			PackageManager mPackManager = context.getPackageManager();
			
			// check version for using ActivityManager
			
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					// On Lollipop and newer only running services are read; an entry joins
					// checklist when Utills.contain on Utills.installAppList and the process name
					// returns 1.
					List<ActivityManager.RunningServiceInfo> runningServices = manager
							.getRunningServices(Integer.MAX_VALUE);

					if (runningServices != null)
					{
						for (int k = 0; k < runningServices.size(); k++)
						{
							// A local, not the field that the background scan may be using.
							ActivityManager.RunningServiceInfo pInfo2 = runningServices.get(k);

							RunningItem app = new RunningItem();

							app.setPak(pInfo2.process);

							int ch = Utills.contain(Utills.installAppList,
									pInfo2.process);

							if (ch == 1)
							{

								checklist.add(app);

							}
						}
					}
				}
				else
				{
					// Older releases read both processes and tasks. Tasks pass the same contain
					// test and also need Utills.duplicateCheck on checklist to return 1 before
					// they are added.
					List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager
							.getRunningAppProcesses();

					List<ActivityManager.RunningTaskInfo> runningTasks = manager
							.getRunningTasks(Integer.MAX_VALUE);

					if (runningAppProcesses != null && runningTasks != null)
					{
						for (int i = 0; i < runningAppProcesses.size(); i++)
						{

							ActivityManager.RunningAppProcessInfo pInfo = runningAppProcesses
									.get(i);

							RunningItem apps = new RunningItem();

							apps.setPak(pInfo.processName);

							int ch = Utills.contain(Utills.installAppList,
									pInfo.processName);

							if (ch == 1)
							{

								checklist.add(apps);

							}
						}

						for (int k = 0; k < runningTasks.size(); k++)
						{
							ActivityManager.RunningTaskInfo pInfo = runningTasks
									.get(k);

							RunningItem app = new RunningItem();

							String pkgnames = pInfo.topActivity.getPackageName();
							app.setPak(pkgnames);

							int ch = Utills
									.contain(Utills.installAppList,
											pInfo.topActivity.getPackageName());

							if (ch == 1)
							{
								if (Utills.duplicateCheck(checklist, pkgnames) == 1)
								{

									checklist.add(app);
								}
							}

						}

					}

				}
				
				// The adapter's static pak is the name tested and pos is the index in
				// runningListAdvanced. A result of 1 marks that entry checked, 2 unchecks it, and
				// any other value leaves it as it is.
				int found=Utills.contain(checklist, Running_Adaptor_Advanced.pak);
				
				if(found==1)
				{
					// pos must be a valid index into runningListAdvanced, or get throws
					// IndexOutOfBoundsException.
					runningListAdvanced.get(Running_Adaptor_Advanced.pos).setChk(true);
					rAdaptor.notifyDataSetChanged();
					

				}
				if(found==2)
				{
					runningListAdvanced.get(Running_Adaptor_Advanced.pos).setChk(false);
					rAdaptor.notifyDataSetChanged();
				}
				
			
			
		}
		
		
	}

	// background process

	public class Longoperation extends AsyncTask<String, Void, String>
	{

		/**
		 * Runs on a worker thread and returns null; its only output is runningListAdvanced,
		 * cleared first and then filled with entries that start checked. A NullPointerException
		 * anywhere in the scan is caught at the end, so the list keeps whatever was added before
		 * it.
		 */
		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				// Clearing here rather than after the scan means the list is empty for as long as
				// the scan runs.
				runningListAdvanced.clear();
				manager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				mPackManager = context.getPackageManager();
				// check version for using ActivityManager

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					// Services branch: getPackageInfo acts as a filter. A process name that is not
					// an installed package throws NameNotFoundException, which leaves packageInfo
					// null and skips the entry; this app's own package is skipped as well.
					List<ActivityManager.RunningServiceInfo> runningServices = manager
							.getRunningServices(Integer.MAX_VALUE);

					if (runningServices != null)
					{
						for (int k = 0; k < runningServices.size(); k++)
						{
							pInfo2 = runningServices.get(k);

							RunningItem app = new RunningItem();
							PackageInfo packageInfo = null;
							try
							{
								packageInfo = getPackageManager()
										.getPackageInfo(pInfo2.process, 0);
							}
							catch (PackageManager.NameNotFoundException e)
							{
								e.printStackTrace();
							}
							if (packageInfo != null
									&& !(pInfo2.process)
											.equalsIgnoreCase("smart.battery.fast.charger.saver.free"))
							{

								app.setPak(pInfo2.process);

								// On this branch the service's uid goes into the pid slot; the
								// process branch stores a pid and the task branch a task id.
								app.setPid(pInfo2.uid);

								// If the label lookup fails, null is stored as the label.
								CharSequence appLabel = null;
								try
								{
									appLabel = mPackManager.getApplicationLabel(mPackManager
											.getApplicationInfo(runningServices
													.get(k).process, PackageManager.GET_META_DATA));
								}
								catch (PackageManager.NameNotFoundException e)
								{
									e.printStackTrace();
								}

								app.setLabel(appLabel);

								try
								{
									app.setIcon(mPackManager
											.getApplicationIcon(mPackManager
													.getApplicationInfo(runningServices
															.get(k).process, PackageManager.GET_META_DATA)));
								}
								catch (PackageManager.NameNotFoundException e1)
								{

									e1.printStackTrace();
								}

								// Unlike the older-release branches, this one does not consult
								// Utills.installAppList. An entry is kept when duplicateCheck
								// against the list built so far returns 1.
								int ch = Utills.duplicateCheck(runningListAdvanced,
										pInfo2.process);

								if (ch == 1)
								{
									app.setChk(true);

									runningListAdvanced.add(app);
								}

							}

						}
					}
				}
				else
				{
					// Older releases list processes, then tasks. Both loops exclude this app and
					// com.google.android.gms, and both need Utills.contain on
					// Utills.installAppList to return 1.
					List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager
							.getRunningAppProcesses();

					List<ActivityManager.RunningTaskInfo> runningTasks = manager
							.getRunningTasks(Integer.MAX_VALUE);

					if (runningAppProcesses != null && runningTasks != null)
					{														
						for (int i = 0; i < runningAppProcesses.size(); i++)
						{

							ActivityManager.RunningAppProcessInfo pInfo = runningAppProcesses
									.get(i);

							RunningItem app = new RunningItem();
							PackageInfo packageInfo = null;
							try
							{
								packageInfo = getPackageManager().getPackageInfo(
										pInfo.processName, 0);
							}
							catch (PackageManager.NameNotFoundException e)
							{
								
								e.printStackTrace();
							}
							if (packageInfo != null
									&& !(pInfo.processName)
											.equalsIgnoreCase("smart.battery.fast.charger.saver.free")&&!(pInfo.processName)
											.equalsIgnoreCase("com.google.android.gms"))
							{

								app.setPak(pInfo.processName);

								app.setPid(pInfo.pid);

								CharSequence appLabel = null;

								try
								{
									appLabel = mPackManager.getApplicationLabel(mPackManager
											.getApplicationInfo(runningAppProcesses
													.get(i).processName, PackageManager.GET_META_DATA));
								}
								catch (PackageManager.NameNotFoundException e)
								{
									e.printStackTrace();
								}

								app.setLabel(appLabel);

								try
								{
									app.setIcon(mPackManager
											.getApplicationIcon(mPackManager
													.getApplicationInfo(runningAppProcesses
															.get(i).processName, PackageManager.GET_META_DATA)));
								}
								catch (PackageManager.NameNotFoundException e1)
								{

									e1.printStackTrace();
								}

								int ch = Utills.contain(Utills.installAppList,
										pInfo.processName);

								// Process entries start checked but without the btn flag, which
								// only task entries set.
								if (ch == 1)
								{
									app.setChk(true);

									runningListAdvanced.add(app);
								}

							}

						}

						// Each task is identified by its top activity's package. Task entries also
						// need Utills.duplicateCheck against the list built by the process loop to
						// return 1.
						for (int k = 0; k < runningTasks.size(); k++)
						{
							ActivityManager.RunningTaskInfo pInfo = runningTasks
									.get(k);


							PackageInfo packageInfo = null;
							try
							{
								packageInfo = getPackageManager().getPackageInfo(
										pInfo.topActivity.getPackageName(), 0);
							}
							catch (PackageManager.NameNotFoundException e)
							{
								
								e.printStackTrace();
							}

							if (packageInfo != null
									&& !(pInfo.topActivity.getPackageName())
											.equalsIgnoreCase("smart.battery.fast.charger.saver.free")&&!(pInfo.topActivity.getPackageName())
											.equalsIgnoreCase("com.google.android.gms"))
							{

								RunningItem app = new RunningItem();

								// pInfo.id is the task id, stored in the pid slot.
								app.setPid(pInfo.id);

								pkgnames = pInfo.topActivity.getPackageName();
								app.setPak(pkgnames);

								try
								{
									icon = mPackManager.getApplicationIcon(mPackManager
											.getApplicationInfo(runningTasks
													.get(k).topActivity.getPackageName(), PackageManager.GET_META_DATA));
								}
								catch (PackageManager.NameNotFoundException e2)
								{
									e2.printStackTrace();
								}
								app.setIcon(icon);

								try
								{
									labl = mPackManager.getApplicationLabel(mPackManager
											.getApplicationInfo(runningTasks
													.get(k).topActivity.getPackageName(), PackageManager.GET_META_DATA));
								}
								catch (PackageManager.NameNotFoundException e1)
								{
									e1.printStackTrace();

								}

								app.setLabel(labl.toString());

								int ch = Utills
										.contain(Utills.installAppList, pInfo.topActivity
												.getPackageName());

								if (ch == 1)
								{
									if (Utills.duplicateCheck(runningListAdvanced, pkgnames) == 1)
									{

										app.setChk(true);

										app.setBtn(true);

										runningListAdvanced.add(app);
									}
								}

							}
						}
					}

				}

			}
			catch (NullPointerException npe)
			{
				npe.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String s)
		{
			super.onPostExecute(s);
			
			// Runs on the main thread after the scan and replaces the loading indicator with the
			// list.
			loadingProgress.setVisibility(View.INVISIBLE);
			runningRecycler.setVisibility(View.VISIBLE);

		}
	}

}
