// Stand-in for the outside servers the app talks to, as one small local server (plain node 20, no packages):
//  - the app's own backend:   /api/<Name>.aspx  (GET query or POST form, replies a JSON object)
//  - the Google Maps web API: /maps/api/directions/json, /maps/api/place/autocomplete/json, /maps/api/geocode/json
//  - the SMS gateway:         /sms?user=..&msisdn=..&msg=..  (each message goes to the console and to stubs/sms.log)
//  - the image host:          /images/<file>  (placeholder PNGs in stubs/images/)
// Data comes from data.json beside this file; all changes live in memory for the run only.
// Start: node stubs/server.js   (env PORT, default 8089; env SMS_LOG, default stubs/sms.log)
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const PORT = Number(process.env.PORT) || 8089;
const SMS_LOG = process.env.SMS_LOG || path.join(__dirname, 'sms.log');
const db = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const contacts = [], feedbacks = [];

const MONTHS = ['Jan', 'Feb', 'Mar', 'Apr', 'May', 'Jun', 'Jul', 'Aug', 'Sep', 'Oct', 'Nov', 'Dec'];
const LIVE = ['0', '1', '5']; // pending, approved, current ride: these hold a car
const TIERS = ['Lite', 'Classic', 'Xcel'];

// ---- helpers ----
function parseQuery(s) {
  const out = {};
  for (const part of (s || '').split('&')) {
    if (!part) continue;
    const i = part.indexOf('=');
    const k = dec(i < 0 ? part : part.slice(0, i)), v = i < 0 ? '' : dec(part.slice(i + 1));
    out[k] = v === 'null' ? '' : v; // a Java null value arrives as "null" or without "="
  }
  return out;
}
function dec(s) { s = s.replace(/\+/g, ' '); try { return decodeURIComponent(s); } catch (e) { return s; } }

// "5 Jan,2027 : 10 AM" (the app's picker text) -> Date (UTC used as plain local time)
function parseAppDate(s) {
  const m = /(\d{1,2})\s+([A-Za-z]{3})[A-Za-z]*\s*,\s*(\d{4})\s*:\s*(\d{1,2})\s*(AM|PM)?/i.exec(s || '');
  if (!m) return null;
  const mon = MONTHS.findIndex(x => x.toLowerCase() === m[2].toLowerCase());
  if (mon < 0) return null;
  let h = Number(m[4]) % 12;
  if ((m[5] || '').toUpperCase() === 'PM') h += 12;
  if (!m[5]) h = Number(m[4]);
  return new Date(Date.UTC(Number(m[3]), mon, Number(m[1]), h));
}
// "2027-1-5" -> day number yyyymmdd
function parseDay(s) {
  const m = /^(\d{4})-(\d{1,2})-(\d{1,2})$/.exec((s || '').trim());
  return m ? Number(m[1]) * 10000 + Number(m[2]) * 100 + Number(m[3]) : null;
}
function dayOf(d) { return d.getUTCFullYear() * 10000 + (d.getUTCMonth() + 1) * 100 + d.getUTCDate(); }
// Date -> "Jan 5 2027 10:00AM", the shape MyBooking.getDate splits
function showDate(d) {
  const h = d.getUTCHours();
  return MONTHS[d.getUTCMonth()] + ' ' + d.getUTCDate() + ' ' + d.getUTCFullYear() + ' ' +
    (h % 12 || 12) + ':' + String(d.getUTCMinutes()).padStart(2, '0') + (h < 12 ? 'AM' : 'PM');
}
function toDate(iso) { return new Date(iso + ':00Z'); }
function fromDate(d) { return d.toISOString().slice(0, 16); }

function userFields(u) {
  return { UserID: u.UserID, FullName: u.FullName, EmailID: u.EmailID, Mobile_Number: u.Mobile_Number,
    Password: u.Password, google_id: u.google_id, fb_id: u.fb_id, Status: u.Status };
}
function signedIn(u) { return u ? Object.assign({ success: '1' }, userFields(u)) : { success: '0' }; }
function byMobile(m) { return db.users.find(u => u.Mobile_Number === (m || '').trim()); }
function carByCode(code) { return db.cars.find(c => c.Car_ID === code || c.Id === code); }
function offerByCode(code) { return db.offers.find(o => o.Code.toLowerCase() === (code || '').trim().toLowerCase()); }
function couponUsed(userId, code) {
  return db.bookings.some(b => b.User_Id === userId && b.Coupon_Code.toLowerCase() === code.trim().toLowerCase() &&
    b.Status !== '3' && b.Status !== '4');
}
// a car is taken when a live booking's days overlap [from, to] (day numbers, inclusive)
function carFree(car, from, to) {
  return !db.bookings.some(b => b.Car_ID === car.Car_ID && LIVE.includes(b.Status) &&
    dayOf(toDate(b.Start)) <= to && dayOf(toDate(b.End)) >= from);
}
function bookingOut(b) {
  const c = carByCode(b.Car_ID) || {};
  const cat = db.Category[Number(b.Is_LCX)] || db.Category[0];
  return {
    Id: b.Id, Booking_ID: b.Booking_ID, User_Id: b.User_Id, Car_ID: b.Car_ID,
    Car_ID1: b.Car_ID1 || '', Car_ID2: b.Car_ID2 || '', Car_ID3: b.Car_ID3 || '',
    Car_Name: c.Car_Name || '', Image: c.Image || '', Seater: c.Seater || '', Car_Type: c.Car_Type || '', Color: c.Color || '',
    Free_Km_Per_hr: String(cat.Free_Km), Price_Per_Extra_Km: c.Extra_Km_Charge || '0', Price_Per_Extra_Hr: c.Extra_Hr_Charge || '0',
    Drop_Location: b.Drop_Location, Start_Date: showDate(toDate(b.Start)), End_Date: showDate(toDate(b.End)),
    Total_Hours: b.Total_Hours, Coupon_Code: b.Coupon_Code, Amount: b.Amount, Discount: b.Discount,
    Discount_Price: b.Discount_Price, Delivery_Charge: b.Delivery_Charge, Grand_Total: b.Grand_Total, Pick_Up: b.Pick_Up,
    Paid: b.Paid || '0', Status: b.Status, Reason: b.Reason || '', Is_With_Fuel: b.Is_With_Fuel, Is_LCX: b.Is_LCX,
    Lat_Long: b.Lat_Long || '', End_Journey_Date: b.End_Journey_Date || '', Extra_Hr: b.Extra_Hr || '0',
    Extra_Km: b.Extra_Km || '0', Final_Grand_Total: b.Final_Grand_Total || b.Grand_Total,
  };
}
function randomDigits(n) { let s = ''; while (s.length < n) s += Math.floor(Math.random() * 10); return s; }

// ---- backend: /api/<Name>.aspx ----
const api = {
  'Get_Version': () => ({ success: '1', Version: db.Version }),
  'Get_Terms': () => ({ success: '1', Terms: db.Terms }),
  'Login': p => {
    const u = byMobile(p.Mobile_No);
    return u && u.Password !== '' && u.Password === p.Password ? signedIn(u) : { success: '0' };
  },
  'fb_login': p => social('fb_id', p.fb_id, p.token),
  'google_login': p => social('google_id', p.google_id, p.token),
  'Get_Status': p => ({ success: byMobile(p.mno) ? '1' : '0' }),
  'register': p => {
    const mno = (p.Mobile_No || '').trim();
    if (!/^\d{10,}$/.test(mno) || byMobile(mno)) return { success: '0' };
    const u = { UserID: String(Math.max(0, ...db.users.map(x => Number(x.UserID))) + 1), FullName: p.Fullname || '',
      EmailID: p.Email_ID || '', Mobile_Number: mno, Password: p.Password || '', google_id: p.google_id || '',
      fb_id: p.fb_id || '', Status: '1', Token: p.Token || '' };
    db.users.push(u);
    return signedIn(u);
  },
  'Forget_Password': p => {
    const u = byMobile(p.mno);
    if (!u) return { success: '0' };
    u.Password = randomDigits(6);
    return { success: '1', password: u.Password };
  },
  'Change_Password': p => {
    const u = byMobile(p.Mobile_No);
    if (!u || !p.Password) return { success: '0' };
    u.Password = p.Password;
    return { success: '1' };
  },
  'Top5Offer': () => ({ success: '1', getdata: db.offers.slice(0, 5) }),
  'All_Offer': () => ({ success: '1', getdata: db.offers }),
  'All_Car': p => {
    const from = parseDay(p.Start_Date), to = parseDay(p.End_Date);
    if (from === null || to === null || to < from) return { success: '0', Category: [], getdata: [] };
    const cars = db.cars.filter(c => carFree(c, from, to)).map(c => ({
      Id: c.Id, Car_ID: c.Car_ID, Car_ID1: '', Car_ID2: '', Car_Name: c.Car_Name, Car_Type: c.Car_Type, Color: c.Color,
      With_Fuel_Lite: c.With_Fuel_Lite, With_Fuel_Classic: c.With_Fuel_Classic, With_Fuel_Xcel: c.With_Fuel_Xcel,
      Without_Fuel_Lite: c.Without_Fuel_Lite, Without_Fuel_Classic: c.Without_Fuel_Classic, Without_Fuel_Xcel: c.Without_Fuel_Xcel,
      Extra_Km_Charge: c.Extra_Km_Charge, Extra_Hr_Charge: c.Extra_Hr_Charge, Seater: c.Seater, Image: c.Image,
      Features: c.Features.map((f, i) => ({ Id: c.Id + '' + (i + 1), Car_ID: c.Id, Feature_Id: String(i + 1), Feature: f })),
    }));
    return { success: '1', Category: db.Category, Delivery_Latitude_Longitude: db.Delivery_Latitude_Longitude,
      Delivery_Per_Km_Charge: db.Delivery_Per_Km_Charge, getdata: cars };
  },
  'Offer_Status': p => {
    const o = offerByCode(p.Coupon_Code);
    if (!o) return { success: '0' };
    if (couponUsed(p.User_Id, o.Code)) return { success: '2' };
    return { success: '1', Percent: o.Discount };
  },
  'Add_booking': p => {
    const car = carByCode(p.Car_ID), start = parseAppDate(p.Start_Date), end = parseAppDate(p.End_Date);
    if (!car || !start || !end || end < start || !db.users.some(u => u.UserID === p.User_Id)) return { success: '0' };
    if (!carFree(car, dayOf(start), dayOf(end))) return { success: '0' };
    const code = (p.Coupon_Code || '').trim();
    if (code) {
      const o = offerByCode(code);
      if (!o) return { success: '2' };
      if (couponUsed(p.User_Id, o.Code)) return { success: '3' };
    }
    const id = Math.max(0, ...db.bookings.map(b => Number(b.Id))) + 1;
    const b = { Id: String(id), Booking_ID: 'BK' + (1000 + id), User_Id: p.User_Id, Car_ID: car.Car_ID,
      Start: fromDate(start), End: fromDate(end), Total_Hours: p.Total_Hours || '0', Pick_Up: p.Pick_Up || '1',
      Drop_Location: p.Drop_Location || '', Lat_Long: p.Lat_Long || '', Coupon_Code: code, Amount: p.Amount || '0',
      Discount: p.Discount || '0', Discount_Price: p.Discount_Price || '0', Delivery_Charge: p.Delivery_Charge || '0',
      Grand_Total: p.Grand_Total || '0', Is_With_Fuel: p.Is_With_Fuel || '0', Is_LCX: p.Is_LCX || '0', Status: '0', Reason: '' };
    db.bookings.push(b);
    console.log('booking ' + b.Booking_ID + ': car ' + car.Car_ID + ' for user ' + b.User_Id + ', ' + b.Start + ' .. ' + b.End);
    return { success: '1', Booking_Id: b.Booking_ID };
  },
  'My_booking': p => ({ success: '1', getdata: db.bookings.filter(b => b.User_Id === p.User_Id)
    .sort((a, b) => Number(b.Id) - Number(a.Id)).map(bookingOut) }),
  'Cancel_Status': p => {
    const b = db.bookings.find(x => x.Booking_ID === p.Booking_ID);
    if (!b || (b.Status !== '0' && b.Status !== '1')) return { success: '0' };
    b.Status = p.Status || '4';
    b.Reason = p.Reason || '';
    return { success: '1' };
  },
  'QRCode_Process1': p => qr(0, p), 'QRCode_Process2': p => qr(1, p), 'QRCode_Process3': p => qr(2, p),
  'Update_Journey': p => {
    const b = db.bookings.find(x => x.Booking_ID === p.Booking_ID);
    const car = b && carByCode(b.Car_ID);
    if (!b || b.Status !== '5' || !car || [p.Car_ID1, p.Car_ID2, p.Car_ID3].some((s, i) => (s || '').trim() !== car.QR[i]))
      return { success: '0' };
    Object.assign(b, { Status: '2', Paid: '1', Car_ID1: p.Car_ID1, Car_ID2: p.Car_ID2, Car_ID3: p.Car_ID3,
      End_Journey_Date: p.End_Journey_Date || '', Extra_Hr: p.Extra_Hr || '0', Extra_Km: p.Extra_Km || '0',
      Final_Grand_Total: p.Final_Grand_Total || b.Grand_Total });
    return { success: '1' };
  },
  'Insert_Contact': p => {
    if (!(p.Username || '').trim() || !(p.Message || '').trim()) return { success: '0' };
    contacts.push({ Username: p.Username, Mobile_No: p.Mobile_No, Email_ID: p.Email_ID, Message: p.Message, UserID: p.UserID });
    console.log('contact from ' + p.Username + ' (' + p.Mobile_No + ', ' + p.Email_ID + '): ' + p.Message);
    return { success: '1' };
  },
  'Insert_Feedback': p => {
    if (!(p.message || '').trim()) return { success: '0' };
    feedbacks.push({ message: p.message, UserID: p.UserID });
    console.log('feedback from user ' + p.UserID + ': ' + p.message);
    return { success: '1' };
  },
};
function social(key, id, token) {
  const u = id ? db.users.find(x => x[key] === id) : null;
  if (u && token) u.Token = token;
  return signedIn(u);
}
function qr(n, p) { // Car_ID = scanned text, ID = the booking's car
  const car = carByCode(p.ID);
  return { success: car && (p.Car_ID || '').trim() === car.QR[n] ? '1' : '0' };
}

// ---- Google Maps web API ----
function latLng(s) {
  const m = /^\s*(-?\d+(?:\.\d+)?)\s*,\s*(-?\d+(?:\.\d+)?)\s*$/.exec(s || '');
  if (!m) return null;
  const lat = Number(m[1]), lng = Number(m[2]);
  return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? { lat, lng } : null;
}
function metres(a, b) { // great-circle distance
  const r = x => x * Math.PI / 180, R = 6371000;
  const h = Math.sin(r(b.lat - a.lat) / 2) ** 2 + Math.cos(r(a.lat)) * Math.cos(r(b.lat)) * Math.sin(r(b.lng - a.lng) / 2) ** 2;
  return Math.round(2 * R * Math.asin(Math.sqrt(h)));
}
function placeFor(address) {
  const a = (address || '').trim().toLowerCase();
  if (!a) return null;
  return db.places.find(p => p.name.toLowerCase() === a) ||
    db.places.find(p => a.includes(p.name.split(',')[0].toLowerCase()));
}
const maps = {
  'directions/json': q => {
    const o = latLng(q.origin), d = latLng(q.destination);
    if (!o || !d) return { status: q.origin && q.destination ? 'NOT_FOUND' : 'INVALID_REQUEST', routes: [] };
    const m = metres(o, d), s = Math.round(m / (30000 / 3600)); // 30 km/h in town
    return { status: 'OK', routes: [{ legs: [{
      distance: { text: (m / 1000).toFixed(1) + ' km', value: m },
      duration: { text: Math.round(s / 60) + ' mins', value: s },
      start_location: o, end_location: d }] }] };
  },
  'place/autocomplete/json': q => {
    const inp = (q.input || '').trim().toLowerCase();
    if (!inp) return { status: 'INVALID_REQUEST', predictions: [] };
    const found = db.places.filter(p => p.name.toLowerCase().includes(inp))
      .map(p => ({ description: p.name, place_id: 'place-' + db.places.indexOf(p) }));
    return { status: found.length ? 'OK' : 'ZERO_RESULTS', predictions: found };
  },
  'geocode/json': q => {
    const p = placeFor(q.address);
    return p ? { status: 'OK', results: [{ formatted_address: p.name, geometry: { location: { lat: p.lat, lng: p.lng } } }] }
      : { status: 'ZERO_RESULTS', results: [] };
  },
};

// ---- SMS gateway ----
function sms(q) {
  const line = new Date().toISOString() + '  to ' + (q.msisdn || '?') + ': ' + (q.msg || '');
  console.log('SMS ' + line);
  fs.appendFileSync(SMS_LOG, line + '\n');
  return { success: '1', status: 'sent', msisdn: q.msisdn || '' };
}

// ---- HTTP ----
function send(res, code, body, type) {
  res.writeHead(code, { 'Content-Type': type || 'application/json; charset=utf-8' });
  res.end(type ? body : JSON.stringify(body));
}
function handle(req, res) {
  const qi = req.url.indexOf('?');
  const pathname = dec(qi < 0 ? req.url : req.url.slice(0, qi));
  const query = parseQuery(qi < 0 ? '' : req.url.slice(qi + 1));
  let body = '';
  req.on('data', c => { body += c; });
  req.on('end', () => {
    const p = Object.assign(query, parseQuery(body));
    let m;
    try {
      if ((m = /^\/api\/(\w+)\.aspx$/i.exec(pathname))) {
        const name = Object.keys(api).find(k => k.toLowerCase() === m[1].toLowerCase());
        const out = name ? api[name](p) : null;
        console.log(req.method + ' ' + pathname + ' ' + JSON.stringify(p) + ' -> ' + (out ? out.success : 404));
        return out ? send(res, 200, out) : send(res, 404, { success: '0', error: 'unknown endpoint' });
      }
      if ((m = /^\/maps\/api\/(.+)$/.exec(pathname)) && maps[m[1]]) return send(res, 200, maps[m[1]](p));
      if (pathname === '/sms') return send(res, 200, sms(p));
      if ((m = /^\/images\/([\w.-]+)$/.exec(pathname))) {
        const f = path.join(__dirname, 'images', m[1]);
        if (fs.existsSync(f)) return send(res, 200, fs.readFileSync(f), 'image/png');
      }
      send(res, 404, { error: 'not found' });
    } catch (e) {
      console.error(e);
      send(res, 500, { success: '0', error: String(e) });
    }
  });
}
// 127.0.0.1 and, where the machine has it, ::1: "localhost" reaches it either way
http.createServer(handle).on('error', () => {}).listen(PORT, '::1');
http.createServer(handle).listen(PORT, '127.0.0.1', () => console.log('stub server listening on http://localhost:' + PORT + '/'));
