// The local pages' way to the phone (the app's JS bridge) and to the life-service server.
var bridge = window.CTKJavaScriptHandler;
var root = bridge.enableDebugServer() ? 'http://' + bridge.debugServer() + ':' + bridge.debugPort()
        : 'http://search.oem-service.example';

function query(path, params, done) {
    var q = [];
    for (var key in params) {
        q.push(key + '=' + encodeURIComponent(params[key]));
    }
    fetch(root + path + '?' + q.join('&')).then(function (r) { return r.json(); }).then(done)
            .catch(function () { bridge.showToast('网络不可用'); });
}

// A line of the list; a line with a number calls it when tapped.
function line(list, text, phone) {
    var li = document.createElement('li');
    li.textContent = text;
    if (phone) {
        li.onclick = function () { bridge.callPhone(phone); };
    }
    document.getElementById(list).appendChild(li);
}
